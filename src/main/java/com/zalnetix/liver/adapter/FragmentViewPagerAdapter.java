package com.zalnetix.liver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of fragments. The fragments are added to the manager without a container and their views
 * are put into the pager here, so the pages also work inside another fragment or a dialog.
 */
public class FragmentViewPagerAdapter extends PagerAdapter {

	private FragmentManager fragmentManager;
	private List<Fragment> fragments;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The fragment itself is the page key; before its view exists, it matches no view.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		final Fragment fragment = fragments.get(position);
		if (fragment.getView() != null) {
			addPage(container, fragment);
		} else {
			if (!fragment.isAdded()) {
				// Tagged "page" plus the position, for example "page0". It is added only once, so
				// coming back to a page reuses the same fragment.
				fragmentManager.beginTransaction().add(fragment, "page" + position).commitAllowingStateLoss();
			}
			// The pager may be filled while the manager runs a transaction (the one that made this
			// pager), so the page's view is created and put in afterwards.
			container.post(new Runnable() {
				@Override
				public void run() {
					fragmentManager.executePendingTransactions();
					addPage(container, fragment);
				}
			});
		}
		return fragment;
	}

	private void addPage(ViewGroup container, Fragment fragment) {
		View view = fragment.getView();
		// The parent check keeps the view from being added twice, since addView throws for a view
		// that already has a parent.
		if (view != null && view.getParent() == null) {
			container.addView(view);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view leaves the pager; the fragment stays added, so instantiateItem can put its
		// view back.
		container.removeView(((Fragment) object).getView());
	}
}
