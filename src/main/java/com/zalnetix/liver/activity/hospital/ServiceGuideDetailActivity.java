/*
 * Shows one service guide article, chosen by the "id" intent extra, with its title and HTML body.
 * initData sends the id to serviceGuideDetail. On a success code the reply's info object is parsed
 * into an ArticleDetailBean and passed through a Handler message to initViews, which fills the
 * text views.
 */
package com.zalnetix.liver.activity.hospital;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.ArticleDetailBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.utils.URLImageParser;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务指南详情
 */
public class ServiceGuideDetailActivity extends BaseActivity {
	@ViewInject(R.id.article_detail_titleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.article_title)
	private TextView article_title;
	@ViewInject(R.id.article_content)
	private TextView article_content;
	private Context mContext;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_detail);
		ViewUtils.inject(this);
		mContext = this;
		initView();
	}

	private void initView() {
		// The article id comes from the "id" extra. It is read before initData, which sends it as
		// the only request parameter.
		id = this.getIntent().getStringExtra("id");
		titleBar.setTitle("就诊指南详情");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initData();
	}

	/**
	 * The handler is created in a field initializer, so it is bound to the thread that builds the
	 * activity, and initViews runs there. A null article is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ArticleDetailBean data = (ArticleDetailBean) msg.obj;
			if (data != null) {
				initViews(data);
			}
		}

	};

	private void initData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", id);
		mDataInterface.serviceGuideDetail(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {

				mLoadingDialog.dismiss();
				int code = JsonUtil.getResultCode(t.toString());
				if (code == 1) {// 成功
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					// The info field is serialized back to a string and parsed again, this time as
					// an ArticleDetailBean.
					ArticleDetailBean data = JSON.parseObject(response.getInfo()
							.toString(), ArticleDetailBean.class);
					Message msg = handler.obtainMessage();
					msg.obj = data;
					msg.sendToTarget();
				} else {
					ToastUtil.show(mContext, "数据获取出错");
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

	private void initViews(ArticleDetailBean data) {
		article_title.setText(data.getTitle());
		String content = data.getContent();
		if (content != null) {
			// URLImageParser supplies the drawables for img tags in the HTML. A null body leaves
			// the content view unchanged.
			article_content.setText(Html.fromHtml(content, new URLImageParser(
					mContext, article_content), null));// 显示html文本和内嵌图片
		}
		// Makes anchor links in the rendered HTML respond to taps.
		article_content.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
}
