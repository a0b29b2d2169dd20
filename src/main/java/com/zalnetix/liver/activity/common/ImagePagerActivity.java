/*
 * Pages through local images given as a path list, one ImageDetailFragment per path, with an
 * "n/total" indicator. The start index comes from the intent, and each page change updates the
 * indicator. The delete button removes nothing itself: it returns the current position to the
 * caller, which drops that image from its own lists.
 */
package com.zalnetix.liver.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.adapter.FragmentViewPagerAdapter;
import com.zalnetix.liver.constans.Constant;
import com.zalnetix.liver.fragment.ImageDetailFragment;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看本地图片："image_paths"为图片路径，"image_index"为起始位置；删除时返回PHOTO_DELETE(517)和"img_position"。
 */
public class ImagePagerActivity extends FragmentActivity {
	@ViewInject(R.id.imagePagerTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.myImagePager)
	private ViewPager mPager;
	@ViewInject(R.id.image_indicator)
	private TextView indicator;
	/**
	 * A required extra: the fragment loop and the indicator read it without a null check.
	 */
	private List<String> paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		ViewUtils.inject(this);
		paths = getIntent().getStringArrayListExtra("image_paths");
		titleBar.setTitle("查看图片");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setRightBtnVisibility(View.VISIBLE);
		titleBar.setRightBtnTxt("删除");
		titleBar.setRightBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the launching intent as the result, so its extras, including image_paths,
				// go back together with img_position.
				setResult(Constant.PHOTO_DELETE, getIntent().putExtra("img_position", mPager.getCurrentItem()));
				finish();
			}
		});
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (String path : paths) {
			fragments.add(ImageDetailFragment.newInstance(path, 0));
		}
		mPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		mPager.setCurrentItem(index);
		// Sets the indicator for the start index directly. For example, image_index 2 with five
		// paths shows "3/5".
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// Shows the 0-based position as 1-based, so position 0 of four images reads "1/4".
		indicator.setText((position + 1) + "/" + paths.size());
	}
}
