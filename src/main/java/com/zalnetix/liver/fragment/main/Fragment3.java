/*
 * Shows a two-tab screen whose ViewPager holds InteractDocFragment at index 0 and
 * MyAttentionFragment at index 1, with a cursor image that slides under the selected tab label.
 * onActivityCreated sizes the cursor and computes its offset first, then builds the pager. The
 * page listener reads offset and cursorWidth when it is constructed, so it must be created after
 * that sizing step. Tapping a label scrolls the pager, and onPageSelected then animates the cursor
 * and swaps which label is marked selected. currIndex records the last page so the slide direction
 * can be chosen.
 */
package com.zalnetix.liver.fragment.main;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.adapter.FragmentViewPagerAdapter;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.fragment.InteractDocFragment;
import com.zalnetix.liver.fragment.MyAttentionFragment;
import com.zalnetix.liver.utils.PhoneUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/*
	交流
*/
public class Fragment3 extends Fragment {
	@ViewInject(R.id.f3_bar)private MyTitleBar titleBar;
	@ViewInject(R.id.doctor_interact)private TextView interact;
	@ViewInject(R.id.my_attention)private TextView attention;
	@ViewInject(R.id.doctor_cursor)private ImageView cursor;
	@ViewInject(R.id.doctorViewPager)private ViewPager doctorViewPager;
	private Context mContext;
	private LayoutInflater mInflater;	
	private ViewGroup.LayoutParams para;
	/**
	 * Left gap before the cursor inside one tab; it works out to 0 because the cursor is as wide
	 * as a tab.
	 */
	private int offset = 0;// 移动条图片的偏移量
	private int cursorWidth;
	private int currIndex = 0;// 当前index页编号
	/**
	 * Initial page for the pager; nothing in this file changes it from 0.
	 */
	private int pagerIndex = 0;
	// Fragment列表
	private List<Fragment> mFragments;
	private InteractDocFragment interactDocFragment;
	private MyAttentionFragment myAttentionFragment;
	
	private FragmentViewPagerAdapter viewPagerAdapter;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment3, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this,getView());
		mContext = getActivity();
		mInflater = LayoutInflater.from(mContext);
		titleBar.setTitle(Config.F3_TITLE_BAR);
		titleBar.setLeftBtnVisibility(View.GONE);
		initCursor();
		initViewPager();
	}
	private void initCursor() {
		// The cursor is made half the screen wide, one tab's width, and 2dp tall converted to
		// pixels.
		para = cursor.getLayoutParams();
		int screenW = PhoneUtil.getScreenWidth(mContext);
		cursorWidth = screenW / 2;
		int height = PhoneUtil.dp2px(mContext, 2);
		para.height = height;
		para.width = cursorWidth;
		cursor.setLayoutParams(para);
		// With cursorWidth = screenW / 2, the difference is always 0. For example, screenW 1080
		// gives cursorWidth 540 and offset 0, and an odd width such as 1081 still gives 540 and 0
		// under integer division.
		offset = (screenW / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		// Places the cursor image at its starting x position under tab 0.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	private void initViewPager(){
		interactDocFragment = new InteractDocFragment();	
		myAttentionFragment= new MyAttentionFragment();
		mFragments = new ArrayList<Fragment>();
		mFragments.add(interactDocFragment);
		mFragments.add(myAttentionFragment);
		viewPagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(),mFragments);
		doctorViewPager.setAdapter(viewPagerAdapter);
		// Constructing the listener here captures the offset and cursorWidth values already set by
		// initCursor into its field one.
		doctorViewPager.setOnPageChangeListener(new MyPageChangeListener());
		doctorViewPager.setPageMargin(10);
		doctorViewPager.setCurrentItem(pagerIndex);
		// Sets the label selection to match page 0 directly, because onPageSelected is not fired
		// for the initial item.
		interact.setSelected(true);
		attention.setSelected(false);
	}
	
	@OnClick({R.id.doctor_interact,
		      R.id.my_attention
		      })
		    private void switchList(View v){
		    	// Smooth-scrolls to the tapped tab; the resulting onPageSelected call handles the
		    	// cursor and the label states.
		    	switch(v.getId()){
		    	case R.id.doctor_interact:
		    		doctorViewPager.setCurrentItem(0, true);
		    		break;
		    	case R.id.my_attention:
		    		doctorViewPager.setCurrentItem(1, true);
		    		break;
		    	}
		    }
		    

		    /**
		     * ViewPager切换监听器
		     */
		    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		    	
		    	/**
		    	 * X position of the cursor under tab 1: offset * 2 + cursorWidth, which is 540 on
		    	 * a 1080-pixel screen since offset is 0.
		    	 */
		    	int one =offset * 2 + cursorWidth;
		    	
				public void onPageSelected(int position) {
					// 更改viewpager的下标
					doctorViewPager.setCurrentItem(position, true);
					Animation animation = null;
					switch (position) {
					case 0:
						// Moves back from one to 0 only when coming from page 1; with two pages,
						// position is only ever 0 or 1.
						if (currIndex == 1) {
							animation = new TranslateAnimation(one, 0, 0, 0);
							interact.setSelected(true);
							attention.setSelected(false);
						}
						break;
					case 1:
						if (currIndex == 0) {
							animation = new TranslateAnimation(offset, one, 0, 0);	
							interact.setSelected(false);
							attention.setSelected(true);
						}
						break;				
					}
					// Recorded before the animation starts so the next selection compares against
					// this page.
					currIndex = position;
					// TranslateAnimation only moves the drawing and not the view, so fillAfter
					// keeps the cursor at its end position; the slide takes 300 ms.
					animation.setFillAfter(true);
					animation.setDuration(300);
					cursor.startAnimation(animation);
				}
				public void onPageScrolled(int arg0, float arg1, int arg2) {			
				}
				public void onPageScrollStateChanged(int arg0) {			
				}
			}
}
