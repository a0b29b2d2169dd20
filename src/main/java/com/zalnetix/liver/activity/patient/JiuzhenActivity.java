/*
 * Shows the hospital's service guide. On creation it requests the guide entries for
 * Config.HOSPITAL_ID and lists them in a non-scrolling list. The list field is handed to the
 * adapter in initView and filled by the request callback, which then refreshes the adapter.
 */
package com.zalnetix.liver.activity.patient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.JiuZhenAdapter;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.JiuZhenBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiuzhenActivity extends BaseActivity{
	
	@ViewInject(R.id.jiuzhen_titleBar)
    private MyTitleBar titleBar;
	@ViewInject(R.id.lv)
	private NoScrollListView mListView;
	/**
	 * Backing list shared with the adapter. Entries are appended and never replaced, so it grows
	 * with each successful load; the load runs once per onCreate.
	 */
	private List<JiuZhenBean> list=new ArrayList<JiuZhenBean>();
	private JiuZhenAdapter adapter;
	
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiuzhen);
		ViewUtils.inject(this);
		mContext=this;
		// The request is sent before initView builds the adapter, so onSuccess depends on the
		// adapter existing by the time the response arrives.
		initDatas();
		initView();
	}
	  /**
     * 获取数据
     */
    private void initDatas() {
		Map<String, String> paramsMap = new HashMap<String,String>();	
		paramsMap.put("hid", Config.HOSPITAL_ID);
		mDataInterface.serviceGuide(paramsMap, new OnResponseListener() {
			
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// A result code of 1 is the only case handled. Other codes end silently with the
				// loading dialog closed.
				if (JsonUtil.getResultCode(t.toString())==1) {
					Response response=JSON.parseObject(t.toString(), Response.class);
					// A missing info payload leaves the list as it was.
					if (response.getInfo()==null) {
						return;
					}
					List<JiuZhenBean> data=JSON.parseArray(response.getInfo().toString(), JiuZhenBean.class);
					if (data!=null&&data.size()>0) {
						list.addAll(data);
						adapter.notifyDataSetChanged();
					}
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
	 /**
     * 初始化控件
     */
    private void initView() {
    	titleBar.setTitle("就诊指南");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 onBackPressed();
				
			}
		});
        adapter=new JiuZhenAdapter(mContext, list);
        mListView.setAdapter(adapter);
		
	}
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	finish();
    }
}
