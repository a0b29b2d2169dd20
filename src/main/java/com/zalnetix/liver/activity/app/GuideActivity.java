/*
 * Shows a swipeable intro of full-screen text pages with a row of dot indicators, then leaves for
 * the login or main screen. onCreate builds one TextView page and one dot for each entry of PAGES
 * and hands the pages to an inline PagerAdapter. A page-change listener calls select, which keeps
 * the dots in step with the visible page. The start button goes through LiverApplication and then
 * closes this screen.
 */
package com.zalnetix.liver.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.utils.PhoneUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 首次启动的引导页，点"立即体验"后记录已启动并进入登录（已登录则进入主界面）。
 */
public class GuideActivity extends Activity {
	/**
	 * PAGES and COLORS are read with the same index, so COLORS needs at least as many entries as
	 * PAGES. Each page text is a title and a description separated by a blank line.
	 */
	private static final String[] PAGES = { "健康档案\n\n记录饮食、运动和体重，随时了解自己的健康状况",
			"名医专家\n\n在线咨询、预约挂号，足不出户找专家", "我的医生\n\n关注医生，查看会诊记录和随访" };
	private static final int[] COLORS = { 0xFF3C9BE8, 0xFF4CB96A, 0xFFF0A030 };
	@ViewInject(R.id.guideViewpager)
	private ViewPager guideViewpager;
	@ViewInject(R.id.guide_points_ll)
	private LinearLayout points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewUtils.inject(this);
		final TextView[] pages = new TextView[PAGES.length];
		// 8 dp in pixels is used three ways: as the dot's side, half of it as each side margin of
		// a dot, and four times it (32 dp) as each page's side padding.
		int size = PhoneUtil.dp2px(this, 8);
		for (int i = 0; i < PAGES.length; i++) {
			pages[i] = new TextView(this);
			pages[i].setGravity(Gravity.CENTER);
			pages[i].setPadding(size * 4, 0, size * 4, 0);
			pages[i].setTextColor(Color.WHITE);
			pages[i].setTextSize(20);
			pages[i].setText(PAGES[i]);
			pages[i].setBackgroundColor(COLORS[i]);
			// Dots are made in the same loop as the pages, so their count and order match the page
			// positions that select receives.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			View point = new View(this);
			point.setBackgroundColor(Color.WHITE);
			points.addView(point, lp);
		}
		// The pages are built once and reused. instantiateItem adds the stored view and
		// destroyItem only detaches it, so the same TextView objects move in and out of the
		// container.
		guideViewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		guideViewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Highlights the first dot at start, before any page change has reached the listener.
		select(0);
	}

	private void select(int position) {
		// The dot at position gets full opacity and every other dot gets 0.4. For example,
		// position 1 of three dots gives 0.4, 1, 0.4.
		for (int i = 0; i < points.getChildCount(); i++) {
			points.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
		}
	}

	@OnClick(R.id.guide_start)
	private void start(View v) {
		LiverApplication.hasStarted();
		startActivity(new Intent(this, LiverApplication.hasLogin() ? MainActivity.class : LoginActivity.class));
		// Finishing removes the guide from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
}
