/*
 * Lets the user select at most one of three cup views, highlighting it with the main_bg color and
 * turning the others white. getCapacity returns the choice as 1 to 3, or 0 when nothing is
 * selected. The three status fields track which cup is selected, and tapping the selected cup
 * again clears the selection. Clicks reach switchCup through the xUtils @OnClick binding set up by
 * ViewUtils.inject in onActivityCreated.
 */
package com.zalnetix.liver.fragment.addFood;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalnetix.liver.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("ResourceAsColor")
public class CapacityFragment extends Fragment{
	@ViewInject(R.id.cup1)
	private LinearLayout cup1;
	@ViewInject(R.id.cup2)
	private LinearLayout cup2;
	@ViewInject(R.id.cup3)
	private LinearLayout cup3;
	private Context mContext;
	
	/**
	 * Public and also returned by getCapacity: 0 means no cup, 1 to 3 mean cup1 to cup3.
	 */
	public int flag = 0;//记录用户选中的杯子编号
	
	/**
	 * At most one status field is 1 at a time, because every selecting branch sets the other two
	 * to 0.
	 */
	private int status1 = 0;
	private int status2 = 0;
	private int status3 = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_capacity, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		mContext = getActivity();
		
	}
	
	/**
	 * Trace: tap cup2 to get flag 2 with cup2 highlighted; tap cup2 again to get flag 0 with all
	 * cups white; tap cup1 while cup2 is selected, and status1 is 0, so cup1 is selected and
	 * status2 is reset.
	 */
	@OnClick({R.id.cup1,R.id.cup2,R.id.cup3})
	private void switchCup(View v){
		switch (v.getId()) {
		case R.id.cup1:
			if (status1 == 0) {
				status1 = 1;
				status2 = 0;
				status3 = 0;
				cup1.setBackgroundColor(getResources().getColor(R.color.main_bg));
				cup2.setBackgroundColor(Color.WHITE);
				cup3.setBackgroundColor(Color.WHITE);
				flag = 1;
			} else {
				status1 = 0;
				cup1.setBackgroundColor(Color.WHITE);
				cup2.setBackgroundColor(Color.WHITE);
				cup3.setBackgroundColor(Color.WHITE);
				flag = 0;
			}
			break;
		case R.id.cup2:
			if (status2 == 0) {
				status2 = 1;
				status1 = 0;
				status3 = 0;
				cup2.setBackgroundColor(getResources().getColor(R.color.main_bg));
				cup1.setBackgroundColor(Color.WHITE);
				cup3.setBackgroundColor(Color.WHITE);
				flag = 2;
			} else {
				status2 = 0;
				cup1.setBackgroundColor(Color.WHITE);
				cup2.setBackgroundColor(Color.WHITE);
				cup3.setBackgroundColor(Color.WHITE);
				flag = 0;
			}
			break;
		case R.id.cup3:
			if (status3 == 0) {
				status3 = 1;
				status1 = 0;
				status2 = 0;
				cup3.setBackgroundColor(getResources().getColor(R.color.main_bg));
				cup2.setBackgroundColor(Color.WHITE);
				cup1.setBackgroundColor(Color.WHITE);
				flag = 3;
			} else {
				status3 = 0;
				cup1.setBackgroundColor(Color.WHITE);
				cup2.setBackgroundColor(Color.WHITE);
				cup3.setBackgroundColor(Color.WHITE);
				flag = 0;
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Returns the same value as the public flag field.
	 */
	public int getCapacity(){
		return flag;
	}
	
}
