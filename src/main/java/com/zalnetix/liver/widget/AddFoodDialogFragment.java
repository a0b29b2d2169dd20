/*
 * Shows a dialog that asks for a food amount, either as a gram choice on a capacity page or as a
 * size on a size page. The two pages sit in a ViewPager under two tabs with an animated underline
 * cursor. onCreateView reads the classify id, name and search flag from the arguments, sizes the
 * cursor, then builds the pager and the confirm button. Confirming returns the choice to the host
 * activity as extras on its own intent under result code 100. It also saves the choice to shared
 * preferences when the search flag is 1, and then finishes that activity.
 */
package com.zalnetix.liver.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnetix.liver.R;
import com.zalnetix.liver.adapter.FragmentViewPagerAdapter;
import com.zalnetix.liver.fragment.addFood.CapacityFragment;
import com.zalnetix.liver.fragment.addFood.SizeFragment;
import com.zalnetix.liver.utils.PhoneUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFoodDialogFragment extends DialogFragment {
	private CapacityFragment capacityFragment;
	private SizeFragment sizeFragment;
	private ViewPager capacityViewPager;
	private Button btn;
	private LinearLayout page1, page2;
	private int RESULT_CODE_ADD_FOOD = 100;
	private String size, capacity;
	private String mClassify_id, mName;
	private ImageView cursor;
	private int currIndex = 0;
	private ViewGroup.LayoutParams para;
	private int offset = 0;// 动画图片偏移量
	private int cursorWidth;// 动画图片宽度
	private int isSearch;
	private Context mContext;

	public AddFoodDialogFragment() {
	}

	/**
	 * The values are kept in the arguments, so a fragment that the framework recreates through the
	 * empty constructor keeps them.
	 */
	public AddFoodDialogFragment(String classify_id, String name, int isSearch) {
		Bundle args = new Bundle();
		args.putString("classify_id", classify_id);
		args.putString("name", name);
		args.putInt("isSearch", isSearch);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.food_capacity, container);
		ViewUtils.inject(getActivity());
		capacityViewPager = (ViewPager) view.findViewById(R.id.capacityViewPager);
		btn = (Button) view.findViewById(R.id.btn_addfood_dialog);
		cursor = (ImageView) view.findViewById(R.id.cursor);
		page1 = (LinearLayout) view.findViewById(R.id.page1);
		// Tapping a tab only moves the pager; the cursor follows through onPageSelected.
		page1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				capacityViewPager.setCurrentItem(0);
			}
		});
		page2 = (LinearLayout) view.findViewById(R.id.page2);
		page2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				capacityViewPager.setCurrentItem(1);
			}
		});
		mContext = getActivity();
		mClassify_id = getArguments().getString("classify_id");
		mName = getArguments().getString("name");
		isSearch = getArguments().getInt("isSearch");
		// initCursor must run before initView, because the page listener built in initView reads
		// offset and cursorWidth once, when it is constructed.
		initCursor();
		initView();
		return view;
	}

	private void initView() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		capacityFragment = new CapacityFragment();
		sizeFragment = new SizeFragment();
		fragmentList.add(capacityFragment);
		fragmentList.add(sizeFragment);

		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getFragmentManager(), fragmentList);
		capacityViewPager.setAdapter(adapter);
		capacityViewPager.setOnPageChangeListener(new MyPageChangeListener());
		capacityViewPager.setPageMargin(10);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both child pages are read at click time. capacity is set only for flags 1 to 3,
				// so any other flag leaves it at its previous value, which is null on first use.
				size = sizeFragment.getFoodSize();
				int flag = capacityFragment.getCapacity();
				switch (flag) {
				case 1:
					capacity = "100g";
					break;
				case 2:
					capacity = "150g";
					break;
				case 3:
					capacity = "200g";
					break;
				}
				// The choice is refused only when no capacity was picked (flag 0) and the size is
				// also empty; either one alone is enough to continue.
				if (flag == 0 && TextUtils.isEmpty(size)) {
					ToastUtil.show(mContext, "请选择食物容量或者克数");
				} else {
					dismiss();
					// The result reuses the activity's own launching intent, so the new extras are
					// added alongside whatever it already carries.
					final Intent intent = getActivity().getIntent();
					getActivity().setResult(RESULT_CODE_ADD_FOOD, intent);
					intent.putExtra("size", size);
					intent.putExtra("capacity", capacity);
					// Only in search mode is the choice, together with the food's id and name,
					// also written to shared preferences under fixed keys.
					if (isSearch == 1) {
						SharedPreferencesUtil.putString(mContext, "mClassify_id", mClassify_id);
						SharedPreferencesUtil.putString(mContext, "mName", mName);
						SharedPreferencesUtil.putString(mContext, "size", size);
						SharedPreferencesUtil.putString(mContext, "capacity", capacity);
					}
					getActivity().finish();
				}
			}
		});
	}

	private void initCursor() {
		para = cursor.getLayoutParams();
		// The cursor is half of 80% of the screen width, which makes offset always 0: on a 1080 px
		// screen, screenW is 864, cursorWidth is 432 and offset is (432 - 432) / 2 = 0.
		int screenW = (int) (PhoneUtil.getScreenWidth(mContext) * 0.8);
		cursorWidth = screenW / 2;
		int height = PhoneUtil.dp2px(mContext, 2);
		para.height = height;
		para.width = cursorWidth;
		cursor.setLayoutParams(para);
		offset = ((screenW / 2 - cursorWidth) / 2);
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	// 监听滑动
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 2 + cursorWidth;

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			// Reading getCurrentItem and comparing it with currIndex skips any animation when the
			// same page is reported again.
			int currentItem = capacityViewPager.getCurrentItem();
			if (currentItem != currIndex) {
				tabMove(currentItem);
				currIndex = currentItem;
			}
		}

		private void tabMove(int currentItem) {
			// Positions are multiples of the cursor width. Going from page 0 to page 1 with a 432
			// px cursor animates x from 0 to 432 px.
			int startPosition = currIndex * cursorWidth;
			int moveToPosition = currentItem * cursorWidth;
			TranslateAnimation animation = new TranslateAnimation(startPosition, moveToPosition, 0, 0);
			// Fill-after keeps the cursor at its end position, which is where the next move
			// starts, since currIndex is updated only after this call.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Widens the dialog window to 90% of the screen width and keeps the window's current
		// height attribute.
		getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), getDialog().getWindow().getAttributes().height);
	}
}
