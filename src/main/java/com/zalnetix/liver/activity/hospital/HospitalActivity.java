/*
 * Shows three hospital pages (intro, map navigation, contact) in a swipeable ViewPager, with a row
 * of three tab labels and a sliding underline cursor beneath them. onCreate injects views, reads
 * the starting page from the intent, sizes the cursor and then builds the pager. Tab clicks and
 * swipes both end in MyPageChangeListener, which moves the cursor and changes the title bar text.
 * currIndex is the state shared between the listener and the cursor animation, and it always holds
 * the page the cursor was last moved to.
 */
package com.zalnetix.liver.activity.hospital;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.FragmentViewPagerAdapter;
import com.zalnetix.liver.fragment.HospitalIntroFragment;
import com.zalnetix.liver.fragment.HospitalMapFragment;
import com.zalnetix.liver.fragment.RelationFragment;
import com.zalnetix.liver.utils.PhoneUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class HospitalActivity extends BaseActivity {
	@ViewInject(R.id.hospital_viewpager)
	private ViewPager hospital_viewpager;
	private FragmentViewPagerAdapter viewPagerAdapter;

	private ArrayList<Fragment> fragmentList;

	private HospitalIntroFragment hospitalIntroFragment;
	private HospitalMapFragment hospitalMapFragment;
	private RelationFragment relationFragment;
	/**
	 * Horizontal shift applied to the cursor image inside its own bounds by initCursor.
	 */
	private int offset = 0;// 偏移量
	@ViewInject(R.id.doctor_cursor)
	private ImageView cursor;
	@ViewInject(R.id.hospital_titleBar)
	private MyTitleBar titleBar;
	/**
	 * Page index the cursor currently sits under. tabMove reads it as the animation start, so it
	 * is updated only after tabMove runs.
	 */
	private int currIndex = 0;
	// 游标的宽度
	private int cursorWidth;
	// 游标的高度
	private int cursorHeight;
	// 控件布局参数
	private ViewGroup.LayoutParams para;

	@ViewInject(R.id.hospital_jianjie)
	private TextView hospital_jianjie;
	@ViewInject(R.id.area_daohang)
	private TextView area_daohang;
	@ViewInject(R.id.relate_us)
	private TextView relate_us;

	private Context mContext;
	private int startPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital);
		ViewUtils.inject(this);
		mContext = this;
		// Starting page index. 0 opens the intro page and 1 opens the map page; any other value
		// leaves the title unset and the pager on page 0.
		startPage = this.getIntent().getIntExtra("url", 0);
		initView();
		// initCursor must run before initViewPager, because selecting page 1 there can already
		// call tabMove, which needs cursorWidth.
		initCursor();
		initViewPager();
	}

	private void initViewPager() {
		hospitalIntroFragment = new HospitalIntroFragment();

		hospitalMapFragment = new HospitalMapFragment();
		relationFragment = new RelationFragment();

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(hospitalIntroFragment);
		fragmentList.add(hospitalMapFragment);
		fragmentList.add(relationFragment);

		viewPagerAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), fragmentList);
		hospital_viewpager.setAdapter(viewPagerAdapter);
		// The listener is registered before setCurrentItem, so starting on page 1 counts as a page
		// change: the cursor animates to the second tab and the title is set a second time.
		hospital_viewpager.setOnPageChangeListener(new MyPageChangeListener());
		hospital_viewpager.setPageMargin(10);
		if (startPage == 0) {
			titleBar.setTitle("医院简介");
			hospital_viewpager.setCurrentItem(0, true);
		} else if (startPage == 1) {
			titleBar.setTitle("地图导航");
			hospital_viewpager.setCurrentItem(1, true);
		}
	}

	private void initCursor() {
		// 获取控件布局参数
		para = cursor.getLayoutParams();
		int screenW = PhoneUtil.getScreenWidth(mContext);
		// 设置游标宽度为屏幕宽度的1/3,高度为2dp
		cursorWidth = screenW / 3;
		cursorHeight = PhoneUtil.dp2px(mContext, 2);
		para.height = cursorHeight;
		para.width = cursorWidth;
		cursor.setLayoutParams(para);
		// Because cursorWidth is exactly screenW / 3, this is always 0; for example (360 - 360) /
		// 3 = 0, so the matrix translation has no effect.
		offset = (screenW / 3 - cursorWidth) / 3;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The current item is compared with currIndex, so repeated callbacks for the same page
			// neither animate nor retitle.
			int index = hospital_viewpager.getCurrentItem();
			if (index != currIndex) {
				tabMove(index);
				currIndex = index;
				switch (position) {
				case 0:
					titleBar.setTitle("医院简介");
					break;
				case 1:
					titleBar.setTitle("地图导航");
					break;
				case 2:
					titleBar.setTitle("联系我们");
					break;
				}
			}
		}

		/**
		 * Slides the cursor from the old tab to the new one in whole tab widths. For example,
		 * going from tab 0 to tab 2 with 360 px tabs animates from 0 to 720 px.
		 */
		private void tabMove(int index) {
			int startPosition = currIndex * cursorWidth;
			int endPosition = index * cursorWidth;
			TranslateAnimation animation = new TranslateAnimation(startPosition,
					endPosition, 0, 0);
			// Keeps the cursor at the end position after the animation. The next move starts from
			// currIndex * cursorWidth, which matches that resting spot.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	private void initView() {
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * xUtils binds the three tab labels to pages 0 to 2. Only the pager is changed here; the page
	 * change listener updates the cursor and the title.
	 */
	@OnClick({ R.id.hospital_jianjie, R.id.area_daohang, R.id.relate_us })
	private void switchPage(View view) {
		switch (view.getId()) {
		case R.id.hospital_jianjie:
			hospital_viewpager.setCurrentItem(0, true);
			break;
		case R.id.area_daohang:
			hospital_viewpager.setCurrentItem(1, true);
			break;
		case R.id.relate_us:
			hospital_viewpager.setCurrentItem(2, true);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// finish is called right after the default back handling.
		super.onBackPressed();
		this.finish();
	}
}
