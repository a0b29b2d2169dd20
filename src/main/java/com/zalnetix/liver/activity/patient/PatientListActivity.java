/*
 * Manages the signed-in user's patients. The list is taken from an application-level cache keyed
 * by user id, and it is fetched from the server only when that cache returns nothing. Tapping a
 * row opens AddPatientActivity to edit that patient, and the add button opens it to create one.
 * Both use request code 123, so a RESULT_OK return triggers a fresh fetch. Each fetch refills the
 * same list object the adapter holds and stores it back in the cache.
 */
package com.zalnetix.liver.activity.patient;

import android.app.Activity;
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
import com.zalnetix.liver.adapter.PatientListAdapter;
import com.zalnetix.liver.entity.PatientBean;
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

public class PatientListActivity extends BaseActivity{
	
	private Context mContext;
	private LayoutInflater mInflater;
	@ViewInject(R.id.patient_list_titlebar)
	MyTitleBar titleBar;
	@ViewInject(R.id.user_patient_list)
	private ListView mListView;
	private List<PatientBean>data =new ArrayList<PatientBean>();
	/**
	 * The cache key is the user id followed by "patientList", so user 42 gets "42patientList" and
	 * each user's list is cached apart.
	 */
	private String cacheKey;
	private PatientListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_list);
		mContext=this;
		ViewUtils.inject(this);
		cacheKey = LiverApplication.getSavedUserId()+"patientList";
		initView();
	}
	/*
	 * 初始化控件
	 */
	private void initView() {
		titleBar.setTitle("患者管理");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			onBackPressed();
			}
		});
        // A cached list, when present, is shown as is and no request is made. Only a null cache
        // result starts a fetch into a new empty list.
        data = LiverApplication.getPatientListFromCache(cacheKey);
		if (data==null) {
			data=new ArrayList<PatientBean>();
			getPatientList();
		}
        // The adapter keeps this list instance, so getPatientList refills it in place instead of
        // assigning a new one.
        adapter = new PatientListAdapter(mContext, data);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				PatientBean bean=data.get(position);
				Intent intent=new Intent(mContext,AddPatientActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("PatientBean", bean);
				// update_from 1 marks editing the patient passed as PatientBean. The add button
				// sends 2 with no bean.
				bundle.putInt("update_from", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 123);
			}
		});
		
	}
	@OnClick(R.id.add_patient_btn)
	private void addPatientBtn(View v){
		Intent intent = new Intent(mContext,AddPatientActivity.class);
		intent.putExtra("update_from", 2);
		startActivityForResult(intent, 123);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request 123 with RESULT_OK reloads. A cancelled edit keeps the current list.
		if (requestCode == 123 && resultCode==Activity.RESULT_OK) {
			getPatientList();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	/**
	 * 获取就诊人列表
	 */
	private void getPatientList() {
			Map<String, String> paramsMap = new HashMap<String,String>();	
			paramsMap.put("userid", LiverApplication.getSavedUserId());
			mDataInterface.getPatientList(paramsMap, new OnResponseListener() {
				
				@Override
				public void onSuccess(Object t) {
					mLoadingDialog.dismiss();
					if (JsonUtil.getResultCode(t.toString())==1) {
						Response response=JSON.parseObject(t.toString(), Response.class);
						List<PatientBean> list=JSON.parseArray(response.getInfo().toString(), PatientBean.class);
						// An empty result leaves the old entries and the cache untouched and only
						// shows a hint toast.
						if(list!=null&&list.size()>0){
							if (data!=null&&data.size()>0) {
								data.clear();
							}
								data.addAll(list);
								adapter.notifyDataSetChanged();
								// The cache stores the adapter's list, which later reloads refill in
								// place, so later cache reads get the fresh list.
								LiverApplication.addPatientListToCache(cacheKey, data);
						}else {
							ToastUtil.show(mContext, "暂无就诊人信息");
						}
						
					}else {
						ToastUtil.show(mContext, "暂无就诊人信息");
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
	

	@Override
	public void onBackPressed() {
		finish();
	}
}
