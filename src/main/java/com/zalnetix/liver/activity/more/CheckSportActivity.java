/*
 * Shows a step-count screen. The top block holds the last saved step count and a calorie figure
 * worked out from it. Below it is a two-page pager with a week chart and a month chart. onCreate
 * reads the stored step value and the "data" string array from the launching Intent, then initView
 * fills the labels, sizes the tab cursor and builds the pager. Tapping a tab moves the pager, and
 * each page change slides the cursor and swaps the selected tab, using currIndex, offset and
 * cursorWidth, which initCursor sets up.
 */
package com.zalnetix.liver.activity.more;

import android.content.Context;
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
import com.zalnetix.liver.fragment.cartview.MonthFragment;
import com.zalnetix.liver.fragment.cartview.WeekFragment;
import com.zalnetix.liver.utils.PhoneUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CheckSportActivity extends BaseActivity {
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
     * Never changed, so the pager always opens on page 0, the week chart.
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
     * Step count read from shared preferences under "stepinfo"; it feeds both the step text and
     * the calorie text.
     */
    private float laststep;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check);
        ViewUtils.inject(this);
        mContext = this;
        // Must be loaded before initView, which formats it into right1 and right2.
        laststep=SharedPreferencesUtil.getFloat(mContext,"stepinfo");
        datas = getIntent().getStringArrayExtra("data");
        initView();
        // The shared layout has second-row views that this screen does not use; with left3 and
        // right3 also hidden, only the steps and calories rows remain.
        left11.setVisibility(View.GONE);
        left22.setVisibility(View.GONE);
        right11.setVisibility(View.GONE);
        right22.setVisibility(View.GONE);
    }
    private void initView() {

        titleBar.setTitle("运动记录");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        left1.setText("步数");
        left2.setText("消耗");
        left3.setVisibility(View.GONE);

        // The cast truncates, so a stored 1234.9 shows as "1234步".
        right1.setText((int)laststep+"步");
        // Zero gets a fixed "0 Kcal" rather than the formatter's "0.00Kcal"; otherwise 2700 steps
        // gives 2700/27 = 100, shown as "100.00Kcal".
        if(laststep==0){
            right2.setText("0 Kcal");
        }else {
            right2.setText(new DecimalFormat("0.00").format(laststep/27)+"Kcal");
        }
        right3.setVisibility(View.GONE);

        next.setVisibility(View.GONE);

        initCursor();
        initViewPager();
    }
    private void initCursor() {

        para = cursor.getLayoutParams();
        int screenW = PhoneUtil.getScreenWidth(mContext);// 获取分辨率宽度
        // One tab wide: with screenW 1080 the cursor is 540 px wide and 2 dp tall.
        cursorWidth = screenW/2;
        int height = PhoneUtil.dp2px(mContext,2);
        para.height =height;
        para.width = cursorWidth;
        cursor.setLayoutParams(para);//设置游标的截取长度宽度
        // Since cursorWidth is screenW/2, this is 0 for any width (1081 gives 540 - 540 = 0), so
        // the cursor starts at x 0.
        offset = (screenW / 2 - cursorWidth)/2;// 计算偏移量  计算屏幕分辨率适配
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置

    }

    private void initViewPager() {
        /**
         * 绑定和创建出来Fragment，需要传递的参数放入Fragment中
         */
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Both fragments get 2 here, where the weight screen passes 1 to the same classes.
        WeekFragment weekFragment = new WeekFragment(2);//实例Fragment传值去切换数据
        MonthFragment monthFragment = new MonthFragment(2,datas);//实例Fragment传值去切换数据
        // Insertion order fixes the page indices, week 0 and month 1, which switchPager and the
        // listener depend on.
        fragmentList.add(weekFragment);
        fragmentList.add(monthFragment);
        viewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        weightPager.setAdapter(viewPagerAdapter);
        weightPager.setOnPageChangeListener(new MyPageChangeListener());
        weightPager.setPageMargin(10);
        weightPager.setCurrentItem(pagerIndex);
        // Set by hand to match page 0, since the listener only updates the tabs on later page
        // changes.
        week.setSelected(true);
        month.setSelected(false);
    }

    /**
     * Bound through xUtils injection; each tap smooth-scrolls to page 0 or 1, and the resulting
     * page-selected callback moves the cursor.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

/**
 * Created in initViewPager, after initCursor has run, so offset and cursorWidth are already set
 * when the field below is computed.
 */
private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
    /**
     * Example: screenW 1080 gives offset 0 and cursorWidth 540, so one is 540, the left edge of
     * the month tab.
     */
    int one = offset * 2 + cursorWidth;// 页卡1偏移量
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        weightPager.setCurrentItem(position,true);
        Animation animation = null;
        // Page 0 reached from page 1 slides the cursor from one back to 0; page 1 reached from
        // page 0 slides it from offset to one, and the tab highlight follows.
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
        // Stored after the switch so the next callback compares against the page being left.
        currIndex = position;
        // Keeps the cursor at its end position; otherwise it would jump back to its layout
        // position once the 300 ms slide ends.
        animation.setFillAfter(true);// True:动画保持动画结束状态
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
}
