/*
 * Feeds a pager with advertisement images that loop without end: the count is reported as
 * Integer.MAX_VALUE and each position is mapped onto the list by modulo. Each ADBean supplies its
 * own ImageView, which is detached from any earlier parent before it is added, and destroyItem
 * leaves pages where they are. Tapping an image opens a detail screen chosen by the bean's type.
 * notifyImages swaps in a new list and asks the pager to refresh.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.zalnetix.liver.activity.common.ArticleDetailActivity;
import com.zalnetix.liver.activity.hospital.ServiceGuideDetailActivity;
import com.zalnetix.liver.entity.ADBean;

import java.util.List;

public class AdvertisementAdapter extends PagerAdapter {
	private Context mContext;
	private List<ADBean> listADbeans;

	public AdvertisementAdapter(Context context, List<ADBean> ls) {
		mContext = context;
		listADbeans = ls;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the position onto the list, so position 7 with 3 ads uses index 1; an empty list
		// makes the size zero and the modulo throws ArithmeticException.
		final ADBean bean = listADbeans.get(position % listADbeans.size());
		ImageView view = bean.getmImageView();
		// A value of -1 means the bean carries no drawable, and the background is left as it is.
		if (bean.getImgPath() != -1) {
			view.setBackgroundResource(bean.getImgPath());
		}
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// One ImageView serves several positions (with 3 ads, positions 1 and 4 share a view), and
		// a View may have only one parent, so it is removed from its old parent first; otherwise
		// addView throws IllegalStateException.
		ViewParent vp = view.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(view);
		}
		container.addView(view);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				String aid = bean.getArticle_id();
				int type = bean.getType();
				// A tap does nothing when there is no article id or the type is 0.
				if (TextUtils.isEmpty(aid) || type == 0) {
					return;
				}
				Intent intent = null;
				// Type 2 opens the service guide with extra "id"; type 5 opens the article with
				// "aid", the ad name as title and type "5"; any other type leaves the intent null
				// and nothing starts.
				switch (type) {
				case 2:
					intent = new Intent(mContext, ServiceGuideDetailActivity.class);
					intent.putExtra("id", aid);
					break;
				case 5:
					intent = new Intent(mContext, ArticleDetailActivity.class);
					intent.putExtra("aid", aid);
					intent.putExtra("title", bean.getAdName());
					intent.putExtra("type", "5");
					break;
				default:
					break;
				}
				if (intent != null) {
					mContext.startActivity(intent);
				}
			}
		});
		return view;
	}

	/**
	 * Pages are never removed here; instantiateItem detaches a reused view from its old parent
	 * instead.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	/**
	 * 通知view更新
	 * 
	 */
	public synchronized void notifyImages(List<ADBean> ls) {
		listADbeans = ls;
		notifyDataSetChanged();
	}

}
