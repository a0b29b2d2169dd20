/*
 * Shows the institute introduction by loading a fixed remote HTML page into a WebView under a
 * title bar whose back button closes the screen.
 */
package com.zalnetix.liver.activity.hospital;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 研究所简介
 */
public class InstituteActivity extends BaseActivity{
	@ViewInject(R.id.institute_titleBar)
	private MyTitleBar titleBar;
	
	
	@ViewInject(R.id.my_webview)
	private WebView my_webview;
	
	
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_institute);
		ViewUtils.inject(this);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		titleBar.setTitle("研究所简介");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
	
	private void initData(){
		// The page comes entirely from the network, and no WebView settings are changed before it
		// loads.
		my_webview.loadUrl("http://h5.clinic-portal.example/app/introduce.html");

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
}
