/*
 * Holds one text field where the user enters the food amount, and getFoodSize returns its trimmed
 * text on demand. The field is injected by ViewUtils.inject in onActivityCreated, so getFoodSize
 * must be called after that.
 */
package com.zalnetix.liver.fragment.addFood;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalnetix.liver.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SizeFragment extends Fragment{
	@ViewInject(R.id.sizeEdt)
	private EditText et; 
	private Context mContext;
	private String size_food;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_size, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		mContext = getActivity();
		
	}
	
	//获取用户输入的饭量大小
	public String getFoodSize(){
		// Input that is only whitespace gives "". The result is also kept in size_food.
		size_food = et.getEditableText().toString().trim();
		return size_food;
	}
	
}
