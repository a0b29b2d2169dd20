/*
 * Shows the questions of one follow-up and posts the user's answers back. The ids come from the
 * intent extras set by VisitActivity. follow_id alone fetches the questions, while doctor_id,
 * follow_id and the saved user id go with the submission. initData fills list, which the adapter
 * shares. submitDetail reads one answer per list position from the adapter, joins the questions
 * and the answers into two pipe-separated strings, and hands them to submitAnswers.
 */
package com.zalnetix.liver.activity.hospital;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.VisitDetailAdapter;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.VisitDetailBean;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随访详情
 */
public class VisitDetailActivity extends BaseActivity
{
	@ViewInject(R.id.doctorHomeTitleBar)
	private MyTitleBar doctorHomeTitleBar;
	@ViewInject(R.id.visit_detail_list)
	private ListView mListView;
	private VisitDetailAdapter adapter;
	private List<VisitDetailBean> list = new ArrayList<VisitDetailBean>();
	private Context mContext;
	// doctorid
	private String doctor_id;
	// followid
	private String follow_id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_detail);
		ViewUtils.inject(this);
		// Either id is null if the starting intent lacks that extra; both are passed to the
		// requests as they are.
		doctor_id = getIntent().getStringExtra("doctor_id");
		follow_id = getIntent().getStringExtra("follow_id");
		mContext = this;
		initView();
	}

	private void initView()
	{
		doctorHomeTitleBar.setTitle("随访详情");
		doctorHomeTitleBar.setLeftBtnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// Starts the detail request; the adapter built next shares list, which onSuccess clears
		// and refills.
		initData();
		adapter = new VisitDetailAdapter(mContext, list);
		mListView.setAdapter(adapter);
	}

	private void initData()
	{
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("follow_id", follow_id);
		mDataInterface.getVisitDetail(paramsMap, new OnResponseListener()
		{

			@Override
			public void onSuccess(Object t)
			{
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1)
				{
					Response response = JSON.parseObject(t.toString(), Response.class);
					// A null info field gets the same toast as an empty array or a result code
					// other than 1.
					if (response.getInfo() == null)
					{
						ToastUtil.show(mContext, "暂无随访详情");
					}
					else
					{
						List<VisitDetailBean> data = JSON
								.parseArray(response.getInfo().toString(), VisitDetailBean.class);
						if (data != null && data.size() > 0)
						{
							// Rows are replaced only when the response holds at least one
							// question; otherwise the old rows stay and a toast is shown.
							list.clear();
							list.addAll(data);
							adapter.notifyDataSetChanged();
						}
						else
						{
							ToastUtil.show(mContext, "暂无随访详情");
						}
					}
				}
				else
				{
					ToastUtil.show(mContext, "暂无随访详情");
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

	@OnClick(R.id.visit_bt)
	private void submitDetail(View v)
	{
		String valueSum = "";
		String keySum = "";
		// An empty list skips the loop and submits two empty strings.
		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				// Answers are read by the same index as the questions, so position i in both
				// joined strings pairs a question with its answer.
				String value = adapter.getAnswer(i).trim();
				// An answer that is blank after trimming stops the whole submission with a toast;
				// nothing is sent until every question is answered.
				if (TextUtils.isEmpty(value))
				{
					ToastUtil.show(mContext, "您的问题没有回答完整");
					return;
				}
				else
				{
					// The separator is added only once the sum is non-empty. For example, answers
					// "yes" and "3" to questions "A" and "B" give valueSum "yes|3" and keySum
					// "A|B".
					if (!TextUtils.isEmpty(valueSum))
					{
						valueSum += "|" + value;
					}
					else
					{
						valueSum += value;
					}
				}
				String key = list.get(i).getFollow_content();
				if (!TextUtils.isEmpty(keySum))
				{
					keySum += "|" + key;
				}
				else
				{
					keySum += key;
				}
			}
		}
		submitAnswers(keySum, valueSum);
	}

	private void submitAnswers(String keySum, String valueSum)
	{
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("doctor_id", doctor_id);
		paramsMap.put("follow_id", follow_id);
		paramsMap.put("sub_user_id", LiverApplication.getSavedUserId());
		paramsMap.put("follow_content", keySum);
		paramsMap.put("follow_value", valueSum);
		mDataInterface.submitData(paramsMap, new OnResponseListener()
		{

			@Override
			public void onSuccess(Object t)
			{
				Log.i("test", t.toString());
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1)
				{
					Response response = JSON.parseObject(t.toString(), Response.class);
					// On result code 1, the server's info text is shown as the toast message.
					ToastUtil.show(mContext, response.getInfo().toString());
				}
				else
				{
					ToastUtil.show(mContext, "随访提交失败");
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
