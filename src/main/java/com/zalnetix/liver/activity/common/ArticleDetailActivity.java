/*
 * Fetches one article from the server by the id passed in and fills the title, source, time, read
 * count and HTML body views. initData sends the request through the base DataInterface. The
 * listener shows the loading dialog on start and dismisses it on every outcome. On result code 1
 * it parses the response's info into an ArticleDetailBean for initViews. Any other code or a
 * network failure only shows a toast, and the views stay unfilled.
 */
package com.zalnetix.liver.activity.common;

import android.content.Context;
import android.os.Bundle;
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
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.utils.URLImageParser;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章详情：按"aid"加载文章，"title"作为标题栏文字，正文为带图片的HTML。
 */
public class ArticleDetailActivity extends BaseActivity {
	@ViewInject(R.id.article_detail_titleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.article_title)
	private TextView article_title;
	@ViewInject(R.id.article_from)
	private TextView article_from;
	@ViewInject(R.id.article_time)
	private TextView article_time;
	@ViewInject(R.id.article_read_num)
	private TextView article_read_num;
	@ViewInject(R.id.article_content)
	private TextView article_content;
	/**
	 * Kept so the anonymous listeners can reach the activity as a Context for toasts and the image
	 * parser.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);
		ViewUtils.inject(this);
		mContext = this;
		titleBar.setTitle(getIntent().getStringExtra("title"));
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initData(getIntent().getStringExtra("aid"));
	}

	private void initData(String aid) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", aid);
		mDataInterface.articleDetail(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// The result code is read from the raw JSON first. Only then is the whole body
				// parsed into Response, and its info parsed again as the article.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					initViews(JSON.parseObject(response.getInfo().toString(), ArticleDetailBean.class));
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
		article_from.setText(data.getFrom());
		article_time.setText(DateUtil.getDateToString(data.getTime()));
		article_read_num.setText("阅读 " + data.getRead_num());
		if (data.getContent() != null) {
			// Html.fromHtml asks the URLImageParser for a Drawable for each img tag, and the
			// parser is also given the content view. A null content leaves the body unset.
			article_content.setText(Html.fromHtml(data.getContent(), new URLImageParser(mContext, article_content), null));
		}
		// LinkMovementMethod makes links in the rendered HTML respond to taps. It is set even when
		// there is no content.
		article_content.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
