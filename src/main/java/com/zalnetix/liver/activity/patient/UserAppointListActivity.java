/*
 * Lists the signed-in user's appointments, drops any with status 3, and shows a hint view when
 * none remain. The adapter is bound to the list field before the first request, and each response
 * replaces that list's contents in place. Returning from a child screen with request code 819 and
 * result 291 reloads the list.
 */
package com.zalnetix.liver.activity.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.UserAppointsAdapter;
import com.zalnetix.liver.entity.AppointItem;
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

public class UserAppointListActivity extends BaseActivity {
	
	private Context mContext;
	@ViewInject(R.id.userAppointListTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.noAppointHint)
	private LinearLayout noAppointHint;
	@ViewInject(R.id.user_appoint_list)
	private ListView userAppointList;
	private List<AppointItem>list=new ArrayList<AppointItem>();
	private UserAppointsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_appointlist);
		ViewUtils.inject(this);
		mContext=this;
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		titleBar.setTitle("我的预约");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 onBackPressed();
			}
		});
		// The hint stays hidden until a response shows there is nothing to list.
		noAppointHint.setVisibility(View.GONE);
        adapter=new UserAppointsAdapter(mContext, list);
        userAppointList.setAdapter(adapter);
        
        
        // initDatas runs after the adapter is set, so the callback can always refresh it.
        initDatas();
		
	}
	/**
	 * 初始化数据
	 */
	private void initDatas(){
		Map<String, String> paramsMap = new HashMap<String,String>();	
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		mDataInterface.appointList(paramsMap, new OnResponseListener() {
			
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString())==1) {
					Response response=JSON.parseObject(t.toString(), Response.class);
					List<AppointItem> data=JSON.parseArray(response.getInfo().toString(), AppointItem.class);
					List<AppointItem> realData=filterData(data);
					// filterData never returns null, so this branch depends only on whether
					// anything survived the status filter.
					if(realData!=null&&realData.size()>0){
						noAppointHint.setVisibility(View.GONE);
						if(list.size()>0){
							list.clear();
						}
						list.addAll(realData);
						adapter.notifyDataSetChanged();
					}else {
						noAppointHint.setVisibility(View.VISIBLE);
						list.clear();
						adapter.notifyDataSetChanged();
					}
				}else {
					noAppointHint.setVisibility(View.VISIBLE);
					list.clear();
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onStart() {
				mLoadingDialog.show();
			}
			
			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				noAppointHint.setVisibility(View.VISIBLE);
				// A network failure shows the hint but keeps any rows already listed.
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 291 is the result UserAppointDetailActivity sets after a successful cancellation.
		if(requestCode==819&&resultCode==291){
			initDatas();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * 数据过滤，筛掉订单状态是3的预约信息
	 */
	private List<AppointItem> filterData(List<AppointItem> data){
		// Always returns a new list. Null or empty input gives an empty list, and items with
		// statuses 1, 3 and 2 give the items with 1 and 2, in their original order.
		List<AppointItem> list=new ArrayList<AppointItem>();
	 if(data!=null&&data.size()>0){
		 for(AppointItem item:data){
			 if (item.getStatus()!=3) {
				 list.add(item);
			}
		 }
		 return list;
	 }
	 return list;
	}

	@Override
	public void onBackPressed() {
		finish();
		
	}
}
