/*
 * Lists the signed-in user's doctor follow-ups and opens the detail screen for a tapped row.
 * onCreate binds the injected views. initView then wires the adapter to the shared data list, and
 * getVisitList requests the list and refills that same list on success. The item listener reads
 * the doctor and follow-up ids from data at the tapped position and passes them as "doctor_id" and
 * "follow_id" extras, which VisitDetailActivity reads back.
 */
package com.zalnetix.liver.activity.hospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.VisitAdapter;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.VisitBean;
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

/**
 * 就诊随访
 */
public class VisitActivity extends BaseActivity
{

	@ViewInject(R.id.visit_titlebar)
	private MyTitleBar titleBar;
	private Context mContext;
	@ViewInject(R.id.visit_lv)
	private ListView mListView;
	private List<VisitBean> data = new ArrayList<VisitBean>();// list集合
	private LayoutInflater mInflator;
    private VisitAdapter adapter;// 适配器

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit);
		// Must run before initView, because titleBar and mListView are set by the injection and
		// stay null until then.
		ViewUtils.inject(this);
		mContext = this;
		initData();
		initView();
		// Issued after initView, so the adapter that onSuccess notifies already exists.
		getVisitList();
	}

	private void initData()
	{

	}

	private void initView()
	{
		titleBar.setTitle("医生随访");
		titleBar.setLeftBtnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// The adapter holds the same data list that getVisitList later clears and refills, so
		// notifyDataSetChanged is enough to show the new rows.
		adapter = new VisitAdapter(mContext, data);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String doctor_id = null;
				String follow_id = null;
				// With an empty list both extras stay null, and the detail screen still opens with
				// null ids.
				if (data != null && data.size() > 0)
				{
					VisitBean visitBean = data.get(position);
					doctor_id = visitBean.getDoctor_id();
					follow_id = visitBean.getFollow_id();
				}
				Intent intent = new Intent(mContext, VisitDetailActivity.class);
				intent.putExtra("doctor_id", doctor_id);
				intent.putExtra("follow_id", follow_id);
				startActivity(intent);

			}
		});
	}

	private void getVisitList()
	{
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The visit list is requested for the id from getSavedUserId, not for a doctor or follow-up
		// id.
		paramsMap.put("sub_user_id", LiverApplication.getSavedUserId());
		mDataInterface.getVisitList(paramsMap, new OnResponseListener()
		{

			@Override
			public void onSuccess(Object t)
			{
				// The loading dialog shown in onStart is dismissed on both the success and the
				// failure path.
				mLoadingDialog.dismiss();
				// Only a result code of 1 is parsed; any other code gets the same toast as an
				// empty list.
				if (JsonUtil.getResultCode(t.toString()) == 1)
				{
					Response response = JSON.parseObject(t.toString(), Response.class);
					List<VisitBean> list = JSON.parseArray(response.getInfo().toString(), VisitBean.class);
					// An empty or missing array keeps the rows already shown and only shows the
					// toast; rows are replaced only when at least one visit arrives.
					if (list != null && list.size() > 0)
					{
						if (data != null && data.size() > 0)
						{
							data.clear();
						}
						data.addAll(list);
						adapter.notifyDataSetChanged();
					}
					else
					{
						ToastUtil.show(mContext, "暂无就诊人信息");
					}
				}
				else
				{
					ToastUtil.show(mContext, "暂无就诊人信息");
				}
			}

			@Override
			public void onStart()
			{
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg)
			{
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
}
