/*
 * Shows a paged list of news announcements for the office in Config.OFFICE_ID, backed by a
 * pull-to-refresh ListView. The first page loads when the view is set up. Pulling down reloads
 * page 1, and clicking the footer view asks for the next page. Every request goes through
 * setResultListView, which appends results to the shared list, or replaces them when page 1 comes
 * back, and then refreshes the adapter. all_num, the server's total count, decides whether the
 * footer can load more.
 */
package com.zalnetix.liver.activity.hospital;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.NewsListAdapter;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.NewsListBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	@ViewInject(R.id.news_titleBar)
	private MyTitleBar titleBar;

	@ViewInject(R.id.news_list)
	private PullToRefreshListView mPullToRefreshListView;

	private Context mContext;

	private NewsListAdapter mNewsListAdapter;

	private List<NewsListBean> list = new ArrayList<NewsListBean>();

	/**
	 * 1-based page number of the last requested page. The footer click increments it before the
	 * request is sent.
	 */
	private int page = 1;
	private int num = 10;
	/**
	 * Total item count reported by the last successful response; it stays 0 until the first reply
	 * arrives.
	 */
	private int all_num;
	private View footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		ViewUtils.inject(this);
		mContext = this;
		initView();
	}

	private void initView() {
		titleBar.setTitle("新闻公告");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ListView mListView = mPullToRefreshListView.getRefreshableView();
		footer = LayoutInflater.from(mContext).inflate(
				R.layout.list_footer_view, null);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// There are more items while the pages loaded so far do not cover all_num. For
				// example, page 2 × 10 = 20 < 25 loads page 3, and then 3 × 10 = 30 ≥ 25 shows the
				// "all loaded" toast.
				if (page * num < all_num) {
					setResultListView(++page, num, null);
				} else {
					ToastUtil.show(mContext, "已全部加载完毕");
				}
			}
		});
		// The footer is added before setAdapter, which older Android releases require for header
		// and footer views.
		mListView.addFooterView(footer);
		mNewsListAdapter = new NewsListAdapter(mContext, list);
		mListView.setAdapter(mNewsListAdapter);
		// Only the pull-down gesture is enabled; loading further pages relies solely on the footer
		// click.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开以刷新");
		mPullToRefreshListView.setOnRefreshListener(this);
		setResultListView(page, num, null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull from the top restarts paging at 1, so the success handler clears the list instead
		// of appending.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			page = 1;
			setResultListView(page, num, refreshView);
		}
	}

	/**
	 * The page and num parameters shadow the fields, so the callbacks below see the values this
	 * request was sent with.
	 */
	private void setResultListView(final int page, final int num,
			final PullToRefreshBase<ListView> refreshView) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", String.valueOf(page));
		paramsMap.put("num", String.valueOf(num));
		paramsMap.put("office_id", Config.OFFICE_ID);
		Log.e("doctorList", paramsMap.toString());
		mDataInterface.newsList(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				// The loading dialog is shown only for the initial load and footer loads; a pull
				// refresh already shows its own indicator.
				if (refreshView == null) {
					if (!mLoadingDialog.isShowing()) {
						mLoadingDialog.show();
					}
				}
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int code = JsonUtil.getResultCode(t.toString());
				if (code == 1) {// 成功
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					// all_num is taken from every successful reply, so the footer check follows
					// the latest server count.
					all_num = response.getAll_num();
					if (response.getInfo() == null) {
						ToastUtil.show(mContext, "暂无更多消息...");
					} else {
						List<NewsListBean> data = JSON.parseArray(response
								.getInfo().toString(), NewsListBean.class);
						if (data != null && data.size() > 0) {
							footer.setVisibility(View.VISIBLE);
							// Page 1 replaces the current contents; any later page is appended.
							if (page == 1) {
								list.clear();
							}
							list.addAll(data);
							mNewsListAdapter.notifyDataSetChanged();
							if (refreshView != null) {
								ToastUtil.show(mContext, "刷新完成！");
							}
						} else {
							// An empty page hides the footer, so no further load can be started
							// from it.
							footer.setVisibility(View.GONE);
							ToastUtil.show(mContext, "抱歉，无更多公告");
						}
					}
				} else {
					footer.setVisibility(View.GONE);
					ToastUtil.show(mContext, "数据获取出错");
				}
				// The refresh header is reset on success as well as on failure (below); otherwise
				// it would keep spinning.
				if (refreshView != null) {
					refreshView.onRefreshComplete();
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				footer.setVisibility(View.GONE);
				ToastUtil.show(mContext, errorMsg);
				if (refreshView != null) {
					refreshView.onRefreshComplete();
				}
			}
		});

	}
}
