package com.zalnetix.liver.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.adapter.AdvertisementAdapter;
import com.zalnetix.liver.entity.ADBean;

import java.util.List;

/**
 * Rolling banner: one pager page and one dot per ad. The dot of the page shown is highlighted,
 * the title view (when given) shows the ad's name, and startViewPager advances a page each period.
 */
public class Advertisements {
	private final ViewPager mPager;
	private final TextView mTitle;
	private final LinearLayout mPoints;
	private final List<ADBean> mList;
	private long mPeriod;
	private final Runnable mRoll = new Runnable() {
		@Override
		public void run() {
			mPager.setCurrentItem(mPager.getCurrentItem() + 1);
			// Reposts itself, so it keeps running until removeCallbacks in startViewPager or
			// destroyView.
			mPager.postDelayed(this, mPeriod);
		}
	};

	public Advertisements(ViewPager pager, TextView title, LinearLayout points, Context context, List<ADBean> list) {
		mPager = pager;
		mTitle = title;
		mPoints = points;
		mList = list;
		// 4 dp in pixels, truncated: at density 2.0 each dot gets 8 px on both sides.
		int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
		points.removeAllViews();
		for (ADBean bean : list) {
			ImageView image = new ImageView(context);
			bean.setmImageView(image);
			if (!TextUtils.isEmpty(bean.getImgUrl())) {
				LiverApplication.getImageLoader(context).displayImage(bean.getImgUrl(), image, LiverApplication.getOption());
			}
			ImageView point = new ImageView(context);
			point.setImageResource(R.drawable.widget_point);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			points.addView(point, lp);
		}
		pager.setAdapter(new AdvertisementAdapter(context, list));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position grows without bound, so taking it modulo the list size gives the ad
				// index.
				select(position % mList.size());
			}
		});
		// The adapter's pages repeat the ads endlessly; start in the middle on the first ad.
		int start = Integer.MAX_VALUE / 2;
		// Rounds down to a multiple of the size, so the page maps to ad 0. With 4 ads, 1073741823
		// becomes 1073741820. The list must not be empty: % 0 throws ArithmeticException.
		pager.setCurrentItem(start - start % list.size());
		// Sets the first dot and title directly, so they are right even if no page change is
		// reported.
		select(0);
	}

	private void select(int index) {
		for (int i = 0; i < mPoints.getChildCount(); i++) {
			mPoints.getChildAt(i).setSelected(i == index);
		}
		if (mTitle != null) {
			mTitle.setText(mList.get(index).getAdName());
		}
	}

	/** Advances the banner one page every period milliseconds until destroyView. */
	public void startViewPager(long period) {
		mPeriod = period;
		// Removing first keeps at most one pending roll, so a repeat call only changes the period.
		mPager.removeCallbacks(mRoll);
		mPager.postDelayed(mRoll, period);
	}

	public void destroyView() {
		mPager.removeCallbacks(mRoll);
	}
}
