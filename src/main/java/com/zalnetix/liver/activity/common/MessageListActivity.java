/*
 * Shows the user's in-site messages in a list. On creation it attaches an adapter backed by a
 * shared list, requests the messages, and on a successful answer replaces the list contents and
 * refreshes the adapter. Each return to the screen after a pause repeats the whole setup and
 * request, so the list shows the server's latest answer.
 */
package com.zalnetix.liver.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.MessageListAdapter;
import com.zalnetix.liver.entity.MessageBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity {
	@ViewInject(R.id.messageListBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.messageList)
	private ListView mListView;
	private Context mContext;
	private MessageListAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter sees
	 * each change after notifyDataSetChanged.
	 */
	private List<MessageBean> list = new ArrayList<>();
	private String doctor_id;
	private boolean isok = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isok = SharedPreferencesUtil.getBoolean(this, "msgisok", false);
		setContentView(R.layout.activity_message_list);
		ViewUtils.inject(this);
		mContext = this;
		initViews();
	}

	private void initViews() {
		titleBar.setTitle("站内消息");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initListView();
	}

	/**
	 * 配置listview访问回掉方法
	 */
	private void initListView() {
		// A new adapter is built over the same list each time this runs: once from onCreate, and
		// again on every resume after a pause.
		adapter = new MessageListAdapter(mContext, list);
		mListView.setAdapter(adapter);
		getMsgListData();
	}

	/**
	 * 获取消息列表数据
	 */
	private void getMsgListData() {
		Map<String, String> paramsMap = new HashMap<String, String>();

		mDataInterface.getMsgList(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Only result code 1 counts as success; any other code leaves the current list
				// untouched and shows a debug message.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					// The answer replaces what is shown; with no messages the list is emptied.
					list.clear();
					adapter.notifyDataSetChanged();
					Response response = JSON.parseObject(t.toString(), Response.class);
					// Info is rejected when it prints as an empty string or as the text null, so a
					// null info never reaches the parse below.
					if (!"".equals("" + response.getInfo())
							&& !"null".equals("" + response.getInfo())) {
						// A Boolean false in info also means no messages; anything else is parsed
						// as a JSON array of messages.
						if (!response.getInfo().equals(false)) {
							List<MessageBean> data = JSON.parseArray(response.getInfo().toString(),
									MessageBean.class);
							// A null or empty array leaves the list as cleared above and only
							// shows a debug toast.
							if (data != null && data.size() > 0) {
								list.clear();
								list.addAll(data);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.debug(mContext, "没有文章列表数据");
							}

						} else {
							ToastUtil.debug(mContext, "暂无数据");
						}
					} else {
						ToastUtil.debug(mContext, "暂无数据");
					}

				} else {
					ToastUtil.debug(mContext, "数据获取出错");
				}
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
		finish();
	}

	/**
	 * Set to 1 by the first pause and never reset, so every later resume reloads; the resume that
	 * follows onCreate sees 0 and does not fetch a second time.
	 */
	int wasPaused = 0;

	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wasPaused == 1) {
			initListView();
		}
	}

}
