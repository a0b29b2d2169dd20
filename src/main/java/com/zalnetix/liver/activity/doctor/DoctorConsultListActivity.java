/*
 * Shows one doctor's consultation list, fetched page by page from the server for the Doctor passed
 * in the launching Intent under "doctor". initViews reads that doctor and sets up the title bar, a
 * click-to-load-more footer and a pull-down refresh header, then requests page 1. Every request
 * goes through initRefreshViewDatas. Its success callback fills the list the adapter displays and
 * stores the server's all_num total, which the footer checks to decide whether another page
 * exists. Two buttons open other screens for the same doctor.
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
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.DoctorConsultListAdapter;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.DoctorConsult;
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
 * 医生的在线问诊列表
 * 
 * @category 页面
 */
@SuppressLint("InflateParams")
public class DoctorConsultListActivity extends BaseActivity implements
		OnRefreshListener<ListView> {
	private static final String TAG = "DoctorConsultListActivity";
	private Context mContext;
	private DoctorConsultListAdapter adapter;
	@ViewInject(R.id.doctor_consult_list)
	private PullToRefreshListView mPullToRefreshListView;
	@ViewInject(R.id.doctorConsultListBar)
	private MyTitleBar titleBar;
	private View footer;
	/**
	 * Last page requested. Pull-down refresh resets it to 1 and the footer advances it; page * num
	 * is how many items are expected to be loaded so far.
	 */
	private int page = 1;
	private int num = 10;

	/**
	 * The same instance is handed to the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<DoctorConsult> list = new ArrayList<DoctorConsult>();
	/**
	 * Total reported by the last successful response; while it is 0 the footer check 10 < 0 fails,
	 * so no extra page is requested before a response arrives.
	 */
	private int all_num = 0;
	private Doctor doctor;
	private String doctor_id;
	private String doctor_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_consultlist);
		ViewUtils.inject(this);
		mContext = this;
		initViews();
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initViews() {
		// Requires a Doctor under "doctor" in the Intent; without one, getDoctor_id on the next
		// line throws.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		doctor_id = doctor.getDoctor_id();
		doctor_name = doctor.getDoctor_name();
		titleBar.setTitle(doctor_name+"的咨询列表");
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
				// Example with num 10 and all_num 25: on page 1, 10 < 25 loads page 2; on page 2,
				// 20 < 25 loads page 3; on page 3, 30 is not below 25, so the toast is shown.
				if (page * num < all_num) {
					initRefreshViewDatas(++page, num, 1, null);
				} else {
					ToastUtil.show(mContext, "已全部加载完毕");
				}
			}
		});
		// On older Android versions footer views must be added before setAdapter, so this order is
		// kept.
		mListView.addFooterView(footer);
		adapter =new DoctorConsultListAdapter(mContext, list);
		/* 设置显示数据 */
		mListView.setAdapter(adapter);
		// Only pulling from the start is enabled, so later pages come solely from the footer.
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
		initRefreshViewDatas(page, num, 0, null);
	}

	/**
	 * 初始化数据
	 * 
	 * @param page
	 * @param num
	 * @param isFirst
	 */
	public void initRefreshViewDatas(int page, int num, int isFirst,
			final PullToRefreshBase<ListView> refreshView) {
		// A non-null refreshView marks a pull-down refresh. It chooses the pull header over the
		// loading dialog, adds the "刷新完成" toast and is ended once the response is handled.
		Map<String, String> paramsMap = new HashMap<String, String>();// 参数
		paramsMap.put("doctor_id", doctor_id);
		paramsMap.put("page", String.valueOf(page));// 请求数据页码
		paramsMap.put("num", String.valueOf(num));// 请求数据条数
		Log.e("doctor", paramsMap.toString());
		mDataInterface.consultDoctorList(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				// Dismissed on every success, including pull refreshes where onStart never showed
				// it.
				mLoadingDialog.dismiss();
				// Only a result code of 1 counts as success; any other value hides the footer and
				// shows a generic error.
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					all_num = response.getAll_num();
					Log.e(TAG, "总数量： ————" + all_num);
					// info holds the page's records as a JSON array, turned back into text and
					// parsed into DoctorConsult objects.
					List<DoctorConsult> data = JSON.parseArray(response.getInfo().toString(),
							DoctorConsult.class);
					if (data != null && data.size() > 0) {
						footer.setVisibility(View.VISIBLE);
						// page here is the method parameter captured by the callback, not the
						// field, so it reflects the page this response belongs to.
						if (page == 1) {// 刷新，先清除数据
							list.clear();
						}
						list.addAll(data);
						adapter.notifyDataSetChanged();
						if (refreshView != null) {
							ToastUtil.show(mContext, "刷新完成");
						}
					} else {
						// An empty page hides the footer until a later non-empty page shows it again;
						// an empty page 1 empties the list.
						footer.setVisibility(View.GONE);
						if (page == 1) list.clear();
						adapter.notifyDataSetChanged();
						ToastUtil.show(mContext, "暂无咨询列表数据");
					}
				} else {
					footer.setVisibility(View.GONE);
					ToastUtil.show(mContext, "数据获取出错");
				}
				// Placed after both branches so the pull header stops whether or not data arrived.
				if (refreshView != null) {
					refreshView.onRefreshComplete();// 结束刷新
				}
			}

			@Override
			public void onStart() {
				// The first load and footer loads show the blocking dialog; a pull refresh relies
				// on its own header instead.
				if (refreshView == null) {
					mLoadingDialog.show();
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// Failure dismisses the dialog, hides the footer and ends a pull-down refresh.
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
			// Resetting the field makes the next footer click ask for page 2, and makes the page 1
			// response replace the list.
			page = 1;
			initRefreshViewDatas(page, num, 1, refreshView);
		}
	}

	
	// ====================控件点击事件===================================

	/**
	 * 分诊咨询
	 * 
	 * @param v
	 */
	@OnClick(R.id.fenzhen_zixun)
	private void fenzhenzixun(View v) {
		// Both buttons pass on the same Doctor under the "doctor" key that this screen reads
		// itself.
		Intent intent = new Intent(mContext, DoctorConsultActivity.class);
		intent.putExtra("doctor", doctor);
		startActivity(intent);
	}

	/**
	 * 患者挂号
	 * 
	 * @param v
	 */
	@OnClick(R.id.patient_gua_hao)
	private void patientRegistered(View v) {
		Intent intent = new Intent(mContext, DoctorTimesActivity.class);
		intent.putExtra("doctor", doctor);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back, from the key or the title bar's left button, just finishes this screen.
		finish();
	}
}
