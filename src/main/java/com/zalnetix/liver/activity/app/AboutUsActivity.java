/*
 * Shows the About Us screen. On creation it sets the title bar, then requests the about-us content
 * from the data interface and renders the returned HTML in a TextView.
 */
package com.zalnetix.liver.activity.app;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.AboutUsBean;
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
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@ViewInject(R.id.aboutUsTitleBar)
	private MyTitleBar aboutUsTitleBar;
	@ViewInject(R.id.about_us_webView)
	private TextView aboutUsText;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		ViewUtils.inject(this);
		mContext = this;
		aboutUsTitleBar.setTitle("关于我们");
		aboutUsTitleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		initData();

	}

	private void initData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Sent with no parameters. Only result code 1 updates the text; other codes leave it blank
		// without any message.
		mDataInterface.aboutUs(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object t) {
				int resultCode = JsonUtil.getResultCode(t.toString());
				switch (resultCode) {
				case 1:
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					try {
						// The response's info part is turned back into a JSON string and parsed as
						// AboutUsBean. A parse failure or missing content is logged instead of
						// crashing the screen.
						AboutUsBean aboutUs = JSON.parseObject(response
								.getInfo().toString(), AboutUsBean.class);

						aboutUsText.setText(Html.fromHtml(aboutUs.getContent()));
					} catch (Exception e) {
						Log.e("AboutUs", e.toString());
					}

					break;
				}
			}

			@Override
			public void onFailed(int resultCode, String msg) {
				// Network or server failures appear as a toast showing the supplied message.
				ToastUtil.show(mContext, msg);
			}
		});
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

}
