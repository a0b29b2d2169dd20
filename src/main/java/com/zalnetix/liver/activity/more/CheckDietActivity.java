/*
 * Shows the breakfast, lunch and dinner calorie totals passed in the intent, above a two-page week
 * and month pager with a cursor bar under the tab titles. onCreate reads the extras, and initView
 * fills the rows, sizes the cursor and builds the pager. MyPageChangeListener slides the cursor
 * and switches the tab selection when the page changes, and tapping a tab title moves the pager,
 * which fires that listener. The bottom button opens a food entry screen chosen by the user's
 * treatment status.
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

import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.activity.patient.UserUpdateNextActivity;
import com.zalnetix.liver.adapter.FragmentViewPagerAdapter;
import com.zalnetix.liver.fragment.cartview.MonthFragment;
import com.zalnetix.liver.fragment.cartview.WeekFragment;
import com.zalnetix.liver.utils.PhoneUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看饮食记录
 */
public class CheckDietActivity extends BaseActivity
{
	@ViewInject(R.id.check_weight_titleBar)
	private MyTitleBar titleBar;
	private Context mContext;
	// 周
	@ViewInject(R.id.tv_week)
	private TextView week;
	// 月
	@ViewInject(R.id.tv_month)
	private TextView month;
	@ViewInject(R.id.weightViewPager)
	private ViewPager weightPager;
	@ViewInject(R.id.btn_next)
	private Button next;
	@ViewInject(R.id.left_1)
	private TextView left1;
	@ViewInject(R.id.left_11)
	private TextView left11;
	@ViewInject(R.id.left_2)
	private TextView left2;
	@ViewInject(R.id.left_22)
	private TextView left22;
	@ViewInject(R.id.left_3)
	private TextView left3;
	@ViewInject(R.id.right_1)
	private TextView right1;
	@ViewInject(R.id.right_11)
	private TextView right11;
	@ViewInject(R.id.right_2)
	private TextView right2;
	@ViewInject(R.id.right_22)
	private TextView right22;
	@ViewInject(R.id.right_3)
	private TextView right3;

	@ViewInject(R.id.cursor)
	private ImageView cursor;// 动画图片
	private ViewGroup.LayoutParams para;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int cursorWidth;// 游标宽度
	private int pagerIndex = 0;// viewpager Index
	private FragmentViewPagerAdapter viewPagerAdapter;

	private String[] datas;
	private float breakkcal;
	private float lunchkcal;
	private float dinnerkcal;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check);
		ViewUtils.inject(this);
		mContext = this;
		// Missing calorie extras default to 0 and are shown as "0.0kcal"; a missing "data" array
		// leaves datas null for the month fragment.
		datas = getIntent().getStringArrayExtra("data");
		breakkcal = getIntent().getFloatExtra("breakkcal", 0f);
		lunchkcal = getIntent().getFloatExtra("lunchkcal", 0f);
		dinnerkcal = getIntent().getFloatExtra("dinnerkcal", 0f);
		initView();
		// Only three label rows and three value rows are used here, so the second-level rows are
		// hidden.
		left11.setVisibility(View.GONE);
		left22.setVisibility(View.GONE);
		right11.setVisibility(View.GONE);
		right22.setVisibility(View.GONE);
	}

	private void initView()
	{
		titleBar.setTitle("饮食记录");
		titleBar.setLeftBtnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		left1.setText("早餐");
		left2.setText("中餐");
		left3.setText("晚餐");
		right1.setText(breakkcal + "kcal");
		right2.setText(lunchkcal + "kcal");
		right3.setText(dinnerkcal + "kcal");
		next.setText("录入食物");
		// initCursor must run before initViewPager, because the listener created there reads
		// offset and cursorWidth once, when it is constructed; in the other order its slide
		// distance would be computed from a zero width.
		initCursor();
		initViewPager();
	}

	/**
	 * 初始化动画
	 */
	private void initCursor()
	{
		para = cursor.getLayoutParams();
		int screenW = PhoneUtil.getScreenWidth(mContext);// 获取分辨率宽度
		// The cursor spans half the screen, one tab's width. On a 1080 px wide screen it is 540 px
		// wide, and offset is (540 - 540) / 2 = 0.
		cursorWidth = screenW / 2;// 游标长度
		int cursorHeight = PhoneUtil.dp2px(mContext, 2);// 游标高度
		// 游标高度
		para.height = cursorHeight;
		// 游标长度
		para.width = cursorWidth;
		cursor.setLayoutParams(para);
		offset = (screenW / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		// The image matrix shifts the cursor by offset, which is its starting place under the week
		// tab.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager()
	{
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Both fragments receive the same argument 3; only the month fragment also gets the datas
		// array from the intent.
		Fragment weekFragment = new WeekFragment(3);
		Fragment monthFragment = new MonthFragment(3, datas);
		fragmentList.add(weekFragment);
		fragmentList.add(monthFragment);
		viewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		weightPager.setAdapter(viewPagerAdapter);
		weightPager.setOnPageChangeListener(new MyPageChangeListener());
		weightPager.setPageMargin(10);// 设置两个页面的间隔
		// pagerIndex is 0, so the week page opens first, matching the selected state set on the
		// tab titles below.
		weightPager.setCurrentItem(pagerIndex);
		week.setSelected(true);
		month.setSelected(false);
	}

	/**
	 * 页卡切换事件监听
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Computed once, when the listener is created. With the 1080 px example this is 0 * 2 +
		 * 540 = 540, the distance from the week tab to the month tab.
		 */
		int one = offset * 2 + cursorWidth;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			weightPager.setCurrentItem(position, true);
			Animation animation = null;
			// 根据viewpager跳转到的页面，切换导航的显示，动画滚动的位置
			switch (position)
			{
				case 0:
				{
					// The cursor slides and the tab selection flips only when the previous page
					// was the other tab.
					if (currIndex == 1)
					{
						animation = new TranslateAnimation(one, 0, 0, 0);
						week.setSelected(true);
						month.setSelected(false);
					}
				}
					break;
				case 1:
				{
					if (currIndex == 0)
					{
						animation = new TranslateAnimation(offset, one, 0, 0);
						week.setSelected(false);
						month.setSelected(true);
					}
				}
					break;
			}

			// currIndex records the page the cursor now sits under, which the next selection
			// compares against.
			currIndex = position;
			// Without fill-after, the cursor would jump back to its starting place once the 300 ms
			// slide ended.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * 文本框点击跳转不同的页面
	 * 
	 * @Title: switchPager
	 */
	@OnClick({ R.id.tv_week, R.id.tv_month })
	private void switchPager(View v)
	{

		switch (v.getId())
		{
			case R.id.tv_week:
			{
				// Moving the pager here triggers onPageSelected, which runs the cursor animation
				// and sets the tab selection.
				weightPager.setCurrentItem(0, true);
			}
				break;
			case R.id.tv_month:
			{
				weightPager.setCurrentItem(1, true);
			}
				break;
			default:
				break;

		}
	}

	/**
	 * 录入食物：与首页的饮食记录入口相同，治疗中的用户进入化验值表单
	 */
	@OnClick(R.id.btn_next)
	private void addFood(View v)
	{
		// Any treatment value other than "0" leads to UserUpdateNextActivity; getUserTreat must
		// not return null here.
		if (LiverApplication.getUserTreat().equals("0"))
		{
			startActivity(new Intent(mContext, DietActivity.class));
		}
		else
		{
			startActivity(new Intent(mContext, UserUpdateNextActivity.class));
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

}
