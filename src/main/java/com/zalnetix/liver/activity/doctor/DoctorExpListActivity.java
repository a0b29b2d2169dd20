/*
 * Lists experience reports about one doctor and lets the user vote on them. The doctor comes from
 * the launching Intent. setDoctorExperences requests a page using the doctor id, page, page size
 * and Config.HOSPITAL_ID, and adds successful results to the list the adapter shows, with page 1
 * replacing earlier items. Further pages load from the footer while page * num is below the
 * server's all_num total, and pull-down reloads page 1. The adapter reports vote taps through
 * onVote, which finds the item by position in that same list and posts the vote.
 */
package com.zalnetix.liver.activity.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.DoctorExpListAdapter;
import com.zalnetix.liver.adapter.DoctorExpListAdapter.VoteCallBack;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.DoctorExperences;
import com.zalnetix.liver.entity.Response;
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
 * 医生的就医经验
 * 
 * @category 页面
 */
@SuppressLint("InflateParams")
public class DoctorExpListActivity extends BaseActivity implements
		OnRefreshListener<ListView>, VoteCallBack {
	private static final String TAG = "DoctorExpListActivity";
	private Context mContext;
	private DoctorExpListAdapter adapter;
	@ViewInject(R.id.doctor_exp_list)
	private PullToRefreshListView mPullToRefreshListView;
	@ViewInject(R.id.doctorExpListBar)
	private MyTitleBar titleBar;
	private View footer;
	/**
	 * Shared with the adapter; onVote indexes into it, so positions reported by the adapter refer
	 * to this list's current order.
	 */
	private List<DoctorExperences> list = new ArrayList<DoctorExperences>();
	private int page = 1;
	private int num = 10;
	/**
	 * Stays 0 until the first successful response, so the footer refuses to load more before then.
	 */
	private int all_num = 0;
	private String doctor_id;
	private Doctor doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_exp_list);
		ViewUtils.inject(this);
		mContext = this;
		// Read before initViews because both the first request and the share button need this
		// doctor.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		doctor_id = doctor.getDoctor_id();//获得医生的id
		initViews();
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initViews() {
		titleBar.setTitle("就医经验");
		titleBar.setLeftBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ListView mListView = mPullToRefreshListView.getRefreshableView();
		footer = LayoutInflater.from(mContext).inflate(
				R.layout.list_footer_view, null);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example with num 10 and all_num 15: on page 1, 10 < 15 loads page 2; on page 2,
				// 20 is not below 15, so only the toast appears.
				if (page * num < all_num) {
					setDoctorExperences(++page, num, null);
				} else {
					ToastUtil.show(mContext, "已全部加载完毕");
				}
			}
		});
		mListView.addFooterView(footer);
		adapter = new DoctorExpListAdapter(mContext, list);
		// Routes the adapter's vote taps back to onVote.
		adapter.setVoteCallBack(this);
		/* 设置显示数据 */
		mListView.setAdapter(adapter);
		// Pull is limited to the start, so onRefresh's mode check passes for every pull on this
		// list.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开以刷新");
		mPullToRefreshListView.setOnRefreshListener(this);
		/* 初始化数据 */
		setDoctorExperences(page, num, null);
	}

	/**
	 * 
	 * @param page
	 * @param num
	 */
	public void setDoctorExperences(int page, int num,
			final PullToRefreshBase<ListView> refreshView) {
		// refreshView is null for the first load and footer loads, which show the dialog; a pull
		// refresh passes its view so it can be ended after the response.
		Map<String, String> paramsMap = new HashMap<String, String>();// 参数
		paramsMap.put("doctor_id", doctor_id);
		paramsMap.put("page", String.valueOf(page));
		paramsMap.put("num", String.valueOf(num));
		// Also scopes the query to the hospital id from Config.
		paramsMap.put("hid", Config.HOSPITAL_ID);
		Log.e("Experences", paramsMap.toString());
		mDataInterface.doctorExpList(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// A result code of 1 is success; anything else hides the footer and shows a
				// generic error.
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					all_num = response.getAll_num();
					Log.e(TAG, "总数量： ————" + all_num);
					// The records arrive as a JSON array in info and are parsed into
					// DoctorExperences objects.
					List<DoctorExperences> data = JSON.parseArray(response.getInfo().toString(),
							DoctorExperences.class);
					if (data != null && data.size() > 0) {
						footer.setVisibility(View.VISIBLE);
						// page is the captured method parameter, so the check uses the page this
						// response was requested for.
						if (page == 1) {// 刷新，先清除数据
							list.clear();
						}
						list.addAll(data);
						adapter.notifyDataSetChanged();
						if (refreshView != null) {
							ToastUtil.show(mContext, "刷新完成");
						}
					} else {
						// An empty page hides the footer and leaves the items already shown
						// unchanged.
						footer.setVisibility(View.GONE);
						ToastUtil.show(mContext, "暂无就医经验数据");
					}
				} else {
					footer.setVisibility(View.GONE);
					ToastUtil.show(mContext, "数据获取出错");
				}
				// Runs after every success path so the pull header always stops.
				if (refreshView != null) {
					refreshView.onRefreshComplete();// 结束刷新
				}
			}

			@Override
			public void onStart() {
				// A pull refresh shows its own header, so the dialog is only used otherwise.
				if (refreshView == null) {
					mLoadingDialog.show();
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// Failure hides the footer and ends a pull-down refresh.
				mLoadingDialog.dismiss();
				if (refreshView != null) refreshView.onRefreshComplete();
				footer.setVisibility(View.GONE);
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	/**
	 * 下拉刷新
	 * 
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			// After this reset the next footer click requests page 2, and the page 1 response
			// clears the list before adding.
			page = 1;
			setDoctorExperences(page, num, refreshView);
		}
	}

	// ====================接口回调===================================
	/**
	 * 投票点击回调
	 * 
	 * @param position
	 * @param voteType
	 */
	@Override
	public void onVote(int position, int voteType) {
		// position comes from the adapter and is used directly as an index into list; voteType is
		// sent as its decimal string.
		DoctorExperences bean = list
				.get(position);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", LiverApplication.getSavedUserId());
		paramsMap.put("cid", bean.getId());
		paramsMap.put("vote", voteType + "");
		// The adapter has already raised the count; a refusal is shown.
		mDataInterface.doctorExpVote(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				// On a non-1 result the server's info text becomes the message; a successful vote
				// shows nothing.
				if (JsonUtil.getResultCode(t.toString()) != 1) {
					ToastUtil.show(mContext, JSON.parseObject(t.toString(), Response.class).getInfo().toString());
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// A network failure only shows the message; nothing in the list is changed here.
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	// ====================控件点击事件===================================
	/**
	 * 分享就医经验
	 * 
	 * @param v
	 */
	@OnClick(R.id.share_doctor_exp)
	private void shareDoctorExp(View v) {
		// Hands the same Doctor to the add screen under the "doctor" key.
		Intent intent = new Intent(mContext, AddDoctorExpActivity.class);
		intent.putExtra("doctor", doctor);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back, from the key or the title bar's left button, simply finishes this screen.
		finish();
	}
}
