/*
 * Shows a weight-record screen. The top block holds initial weight, BMI, body type, standard
 * weight and body-fat percentage. A button opens WeightActivity, and a two-page pager holds a week
 * chart and a month chart. onCreate loads the saved WeightInfoBean, the "prop" string and the
 * "Init" float from shared preferences and the "data" array from the Intent, then initView fills
 * the header and builds the cursor and pager. Tab taps drive the pager, and the page listener
 * slides the cursor and swaps the selected tab, using currIndex, offset and cursorWidth from
 * initCursor.
 */
package com.zalnetix.liver.activity.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.FragmentViewPagerAdapter;
import com.zalnetix.liver.entity.WeightInfoBean;
import com.zalnetix.liver.fragment.cartview.MonthFragment;
import com.zalnetix.liver.fragment.cartview.WeekFragment;
import com.zalnetix.liver.utils.PhoneUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CheckWeightActivity extends BaseActivity {
    @ViewInject(R.id.check_weight_titleBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.cursor)
    private ImageView cursor;
    @ViewInject(R.id.weightViewPager)
    private ViewPager weightPager;
    @ViewInject(R.id.tv_month)
    private TextView month;
    @ViewInject(R.id.tv_week)
    private TextView week;
    private FragmentViewPagerAdapter viewPagerAdapter;
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    /**
     * Never changed, so the pager always opens on the week page.
     */
    private int pagerIndex=0;
    @ViewInject(R.id.left_1)private TextView left1;
    @ViewInject(R.id.left_11)private TextView left11;
    @ViewInject(R.id.left_2)private TextView left2;
    @ViewInject(R.id.left_22)private TextView left22;
    @ViewInject(R.id.left_3)private TextView left3;

    @ViewInject(R.id.right_1)private TextView right1;
    @ViewInject(R.id.right_11)private TextView right11;
    @ViewInject(R.id.right_2)private TextView right2;
    @ViewInject(R.id.right_22)private TextView right22;
    @ViewInject(R.id.right_3)private TextView right3;
    @ViewInject(R.id.btn_next)private Button next;

    private int cursorWidth;
    private ViewGroup.LayoutParams para;
    private String[] datas;
    private Context mContext;
    /**
     * Read from preferences under "Init" and shown as the initial weight.
     */
    private float initWeight;
    /**
     * Read from preferences under "prop" and shown with a "%" suffix as body fat.
     */
    private String prop;
    /**
     * Decides which header branch runs in initView.
     */
    private WeightInfoBean weight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check);
        ViewUtils.inject(this);
        mContext = this;
        // All three reads must finish before initView uses them.
        weight = SharedPreferencesUtil.getWeight(mContext);
        prop=SharedPreferencesUtil.getString(mContext,"prop");
        initWeight=SharedPreferencesUtil.getFloat(mContext,"Init");
        datas = getIntent().getStringArrayExtra("data");
        initView();
    }
    private void initView() {

        titleBar.setTitle("体重记录");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        left1.setText("初始体重");
        left2.setText("BMI");
        left3.setText("体型");
        // Unlike the step screen, these second-row views stay visible and are labelled.
        left11.setText("标准体重");
        left22.setText("体脂百分比");

        // initWeight and prop come from their own preference keys, yet they are shown only when a
        // saved bean exists.
        if(weight!=null){
            // String.valueOf on a float keeps a decimal, so 65 shows as "65.0kg".
            right1.setText(String.valueOf(initWeight)+"kg");
            right2.setText("BMI  "+weight.getBmi()+" kg/㎡");
            right3.setText(weight.getBmi_msg());
            right11.setText(String.valueOf(weight.getStandard_weight())+"kg");
            right22.setText(prop + "%");
        }else{
            right1.setText("65kg");
            right2.setText("BMI 33.5 kg/㎡");
            right3.setText("肥胖");
            right11.setText("51.7kg");
            right22.setText("36.5%");
        }

        // This screen keeps the button visible and labels it for entering a weight.
        next.setText("录入体重");

        initCursor();
        initViewPager();
    }
    private void initCursor() {

        para = cursor.getLayoutParams();
        int screenW = PhoneUtil.getScreenWidth(mContext);// 获取分辨率宽度
        // Half the screen, one tab wide: 1080 px gives a 540 px cursor, 2 dp tall.
        cursorWidth = screenW/2;
        int height = PhoneUtil.dp2px(mContext,2);
        para.height =height;
        para.width = cursorWidth;
        cursor.setLayoutParams(para);//设置游标的截取长度宽度
        // With cursorWidth equal to screenW/2 this comes to 0 at any width, so the cursor starts
        // at x 0.
        offset = (screenW / 2 - cursorWidth)/2;// 计算偏移量 （平均割两段）  计算屏幕分辨率适配
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置

    }

    private void initViewPager() {
        /**
         * 绑定和创建出来Fragment，需要传递的参数放入Fragment中
         */
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Both fragments get 1 here, where the step screen passes 2 to the same classes.
        WeekFragment weekFragment = new WeekFragment(1);//实例Fragment传值去切换数据
        MonthFragment monthFragment = new MonthFragment(1,datas);//实例Fragment传值去切换数据
        // Week is added first and month second, giving the indices 0 and 1 used by switchPager and
        // the listener.
        fragmentList.add(weekFragment);
        fragmentList.add(monthFragment);
        viewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        weightPager.setAdapter(viewPagerAdapter);
        weightPager.setOnPageChangeListener(new MyPageChangeListener());
        weightPager.setPageMargin(10);
        weightPager.setCurrentItem(pagerIndex);
        // Matches the starting page 0, since the listener only changes the tabs on later page
        // changes.
        week.setSelected(true);
        month.setSelected(false);
    }

    /**
     * Bound through xUtils; each tap smooth-scrolls to page 0 or 1, and the page-selected callback
     * then moves the cursor.
     */
    @OnClick({R.id.tv_month,R.id.tv_week})
    private void switchPager(View view){
        switch (view.getId()){
            case R.id.tv_week:
                weightPager.setCurrentItem(0,true);
                break;
            case R.id.tv_month:
                weightPager.setCurrentItem(1,true);
                break;
            default:
                break;
        }
    }

    /**
     * The header is filled only in onCreate, so a weight entered in WeightActivity shows here only
     * when this activity is created again.
     */
    @OnClick(R.id.btn_next)
    private void addWeight(View view){
        startActivity(new Intent(mContext, WeightActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

/**
 * Built in initViewPager after initCursor, so the field below sees the final offset and
 * cursorWidth.
 */
private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
    /**
     * Example: screenW 1080 gives 0 * 2 + 540 = 540, the x where the month tab begins.
     */
    int one = offset * 2 + cursorWidth;// 页卡1偏移量
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        weightPager.setCurrentItem(position,true);
        Animation animation = null;
        // Moving from page 1 to page 0 slides the cursor from one to 0; moving from 0 to 1 slides
        // it from offset to one, and the tab highlight changes with it.
        switch (position) {
            case 0:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                    week.setSelected(true);
                    month.setSelected(false);
                }
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, one, 0, 0);
                    week.setSelected(false);
                    month.setSelected(true);
                }
                break;
            default:
                break;
        }
        // Updated after the switch so the next call compares against the page being left.
        currIndex = position;
        // Holds the cursor where the 300 ms slide ends instead of letting it jump back to its
        // layout position.
        animation.setFillAfter(true);// True:动画保持动画结束状态
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
}
