/*
 * Shows the signed-in user's followed doctors in a pull-to-refresh list, fetched page by page
 * through DataInterface.myAttention with the user id, page and page size. Loads start from four
 * places: the first load in initListViews, a pull-down in onRefresh, an "action.refreshList"
 * broadcast, and a click on the list footer, which asks for the next page. All of these call
 * initData, and its callbacks update shared state: the page counter, the doctor list behind the
 * adapter, the server's total count all_num, and whether the footer is visible. The broadcast
 * receiver is registered in onActivityCreated and unregistered in onDestroy.
 */
package com.zalnetix.liver.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.adapter.AttentionAdapter;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAttentionFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewInject(R.id.attention_lv)
	private PullToRefreshListView mPullToRefreshListView;
	private AttentionAdapter mAttentionAdapter;
	/**
	 * Passed to AttentionAdapter and changed in place by initData, which then calls
	 * notifyDataSetChanged.
	 */
	private List<Doctor> list = new ArrayList<Doctor>();
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.refreshList")) {
                // Reloads from page 1 with the dialog shown; the page-1 response replaces the list.
                page = 1;
                initData(page, num, null);
			}
		}
	};

	/**
	 * One-based page index. Only the footer click raises it; a pull-down or a refresh broadcast
	 * resets it to 1.
	 */
	private int page = 1;
	/**
	 * Page size sent as "num". The footer also uses it with page to decide whether more rows
	 * remain.
	 */
	private int num = 10;
	private ListView mListView;
	private View footer;
	/**
	 * Total row count from the last successful response. It stays 0 until then, so an early footer
	 * click compares 10 < 0, which is false, and shows the "all loaded" toast.
	 */
	private int all_num;
	private DataInterface mDataInterface;
	private LoadingDialog mLoadingDialog;
	private Context mContext;
	private LayoutInflater mInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_attention, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());

		mContext = getActivity();

		mDataInterface = DataInterface.getInstance();

		LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext);
		mLoadingDialog = builder.create();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshList");
		mContext.registerReceiver(mRefreshBroadcastReceiver, intentFilter);

		initListViews();

	}

	/**
	 * A null refreshView marks a load that shows the loading dialog. A non-null one comes from a
	 * pull-down: it shows a toast instead and must be completed. The page parameter shadows the
	 * field.
	 */
	private void initData(final int page, final int num,
			final PullToRefreshBase<ListView> refreshView) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", LiverApplication.getSavedUserId());
		paramsMap.put("page", String.valueOf(page));
		paramsMap.put("num", String.valueOf(num));
		mDataInterface.myAttention(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				// Shows the dialog only for non-pull loads, and not a second time if it is already
				// up.
				if (refreshView == null && !mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
			}

			@Override
			public void onSuccess(Object body) {
				mLoadingDialog.dismiss();
				// Only result code 1 changes the list. Any other code just dismisses the dialog
				// and ends a pull-down.
				int result = JsonUtil.getResultCode(body.toString());
				if (result == 1) {
					Response response = JSON.parseObject(body.toString(),
							Response.class);
					// all_num is stored before the info array is parsed, so it updates even when
					// parsing fails.
					all_num = response.getAll_num();

					try {
						List<Doctor> data = JSON.parseArray(response.getInfo()
								.toString(), Doctor.class);
						if (data != null && data.size() > 0) {
							footer.setVisibility(View.VISIBLE);
							// Page 1 replaces the rows and later pages append. For example, with
							// all_num 23, loading pages 1 and 2 leaves 20 rows.
							if (page == 1) {
								list.clear();
							}
							list.addAll(data);
							mAttentionAdapter.notifyDataSetChanged();
							if (refreshView != null) {
								ToastUtil.show(mContext, "刷新完成！");
							}
						} else {
							// An empty page hides the footer, which stops further paging until a
							// non-empty page arrives; an empty page 1 (the last doctor unfollowed)
							// empties the list.
							footer.setVisibility(View.GONE);
							if (page == 1) list.clear();
							mAttentionAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						list.clear();
						footer.setVisibility(View.GONE);
						mAttentionAdapter.notifyDataSetChanged();
					}
				}

				// Without onRefreshComplete the pull header keeps spinning. It runs on every
				// success path, including result codes other than 1.
				if (refreshView != null) {
					refreshView.onRefreshComplete();
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				// Hiding the footer on failure blocks paging until a later load returns rows.
				footer.setVisibility(View.GONE);
				ToastUtil.show(mContext, errorMsg);

				if (refreshView != null) {
					refreshView.onRefreshComplete();
				}
			}

		});
	}

	private void initListViews() {
		mListView = mPullToRefreshListView.getRefreshableView();

		footer = LayoutInflater.from(mContext).inflate(
				R.layout.list_footer_view, null);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trace with num 10 and all_num 23: at page 1, 10 < 23, so page 2 loads; at page
				// 2, 20 < 23, so page 3 loads; at page 3, 30 < 23 is false, so the toast shows.
				// ++page raises the field before the request is sent.
				if (page * num < all_num) {
					initData(++page, num, null);
				} else {
					ToastUtil.show(mContext, "已全部加载完毕");
				}
			}
		});
		// The footer is added before setAdapter, as ListView on older Android releases requires.
		mListView.addFooterView(footer);

		mAttentionAdapter = new AttentionAdapter(mContext, list);
		mListView.setAdapter(mAttentionAdapter);

		// Only pull-down is enabled. Paging goes through the footer click, not a pull-up.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// getLoadingLayoutProxy(true, false) sets the labels of the start (header) loading layout
		// only.
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开以刷新");
		mPullToRefreshListView.setOnRefreshListener(this);

		initData(page, num, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same context the receiver was registered on in onActivityCreated.
		mContext.unregisterReceiver(mRefreshBroadcastReceiver);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down resets to page 1 and passes refreshView so the callbacks can end the
		// refresh.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			page = 1;
			initData(page, num, refreshView);
		}
	}
}
