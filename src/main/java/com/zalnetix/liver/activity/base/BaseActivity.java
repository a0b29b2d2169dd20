/*
 * Gives every subclass a shared DataInterface and its own loading dialog, both set in onCreate, so
 * subclasses may use them only after calling super.onCreate.
 */
package com.zalnetix.liver.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.widget.LoadingDialog;

/**
 * 所有界面的基类：提供网络接口和加载对话框，子类在super.onCreate之后自行setContentView。
 */
public class BaseActivity extends FragmentActivity {
	protected DataInterface mDataInterface;
	// 子类可以换成带自定义提示语的对话框
	protected LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDataInterface = DataInterface.getInstance();
		// The dialog is built with this activity as its context, so each screen has its own.
		mLoadingDialog = new LoadingDialog.Builder(this).create();
	}
}
