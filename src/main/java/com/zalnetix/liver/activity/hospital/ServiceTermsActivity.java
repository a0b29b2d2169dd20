/*
 * Fetches the service terms from serviceTerms, sending no parameters, and shows the returned HTML
 * in a TextView under a title bar. The loading dialog is shown when the request starts and
 * dismissed on success or failure. Failures show the error message as a toast.
 */
package com.zalnetix.liver.activity.hospital;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务条款
 */

public class ServiceTermsActivity extends BaseActivity {
	private Context mContext;

	@ViewInject(R.id.serviceTermsTv)
	private TextView serviceTerms;

	@ViewInject(R.id.serviceTermsBar)
	private MyTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_terms);
		ViewUtils.inject(this);
		mContext = this;
		initViews();
	}

	private void initViews() {
		titleBar.setTitle("服务条款");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initDatas();
	}

	private void initDatas() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The request takes an empty parameter map; the terms do not depend on any input.
		mDataInterface.serviceTerms(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {

				mLoadingDialog.dismiss();
				int code = JsonUtil.getResultCode(t.toString());
				if (code == 1) {// 成功
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					// The info field holds the terms as an HTML string. An empty string leaves the
					// view blank, and a reply whose code is not 1 shows nothing at all.
					String data = response.getInfo().toString();
					if(!TextUtils.isEmpty(data)){
						serviceTerms.setText(Html.fromHtml(data));
					}
				} 

			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);

			}

		});
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen through finish alone, without calling the superclass handler.
		this.finish();
	}
}
