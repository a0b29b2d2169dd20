/*
 * Renders the personal centre: the user's name and an avatar chosen from the user's sex, both read
 * from LiverApplication, plus menu entries that each start an activity. A receiver registered on
 * the activity context for "action.refreshFrement4" re-reads the name and sex whenever that
 * broadcast arrives. It is registered in onActivityCreated and unregistered in onDestroy, so both
 * calls use the same mContext.
 */
package com.zalnetix.liver.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.SettingActivity;
import com.zalnetix.liver.activity.common.MessageListActivity;
import com.zalnetix.liver.activity.hospital.VisitActivity;
import com.zalnetix.liver.activity.patient.CommentCentreActivity;
import com.zalnetix.liver.activity.patient.UserAppointListActivity;
import com.zalnetix.liver.activity.patient.UserConsultListActivity;
import com.zalnetix.liver.activity.patient.UserInfoActivity;
import com.zalnetix.liver.widget.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*
 * 个人中心
 */
public class Fragment4 extends Fragment {
	@ViewInject(R.id.name)private TextView name;
	@ViewInject(R.id.head)private CircleImageView head;
	private Context mContext;
	private LayoutInflater mInflater;	
	/**
	 * Sex code from LiverApplication; "0" selects the women drawable and any other value selects
	 * man.
	 */
	private String sex;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment4, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this,getView());	
		mContext = getActivity();
		mInflater = LayoutInflater.from(mContext);
		// TextUtils.isEmpty is true for both null and "", so either case clears the label.
		if (TextUtils.isEmpty(LiverApplication.getUserRealName())){
			name.setText("");
		}else {
			name.setText(LiverApplication.getUserRealName());
		}	
		sex = LiverApplication.getUserSex();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFrement4");
		// Registered on the activity context rather than the fragment, which is why onDestroy must
		// unregister through the same mContext.
		mContext.registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		// equals is called on the stored value, so getUserSex must return a non-null string here.
		if (sex.equals("0")) {
			head.setImageResource(R.drawable.women);
		}else {
			head.setImageResource(R.drawable.man);
		}
	}
	/**
	 * Refreshes the name and avatar from LiverApplication on each matching broadcast; unlike
	 * onActivityCreated, it sets the name directly without the empty check.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //动态注册的Receiver能接收同一包名下的程序发的广播
            String action = intent.getAction();
            // Guards against other actions even though the filter lists only this one.
            if (action.equals("action.refreshFrement4")) { // 按名称匹配
            	//姓名
            	name.setText(LiverApplication.getUserRealName());	
            	sex = LiverApplication.getUserSex();
            	//性别
            	if (sex.equals("0")) {
        			head.setImageResource(R.drawable.women);
        		}else {
        			head.setImageResource(R.drawable.man);
        		}
            }
        }
    };
/**
 * Each menu handler starts its activity through getActivity(); mContext is the same activity
 * object, so both forms are interchangeable as constructor arguments.
 */
@OnClick(R.id.suifangjilu)private void openPatientList(View v){
	Intent intent= new Intent(mContext, com.zalnetix.liver.activity.patient.PatientListActivity.class);
	getActivity().startActivity(intent);
}
//会诊记录
@OnClick(R.id.huizhenjilu)private void openConsultList(View v){
	Intent intent= new Intent(getActivity(),UserConsultListActivity.class);
	getActivity().startActivity(intent);
}
//预约挂号
@OnClick(R.id.yuyueguahao)private void openAppointList(View v){
	Intent intent= new Intent(getActivity(),UserAppointListActivity.class);
	getActivity().startActivity(intent);
}
//评价中心
@OnClick(R.id.pingjiazhongxin)private void openCommentCentre(View v){
	Intent intent=new Intent(mContext, CommentCentreActivity.class);
	getActivity().startActivity(intent);
}
//参观
@OnClick(R.id.hospitalVisit)private void openVisit(View v){
	Intent intent=new Intent(mContext, VisitActivity.class);
	getActivity().startActivity(intent);
}
//消息
@OnClick(R.id.youdansuifangfanhuixinxi)private void openMessageList(View v){
	Intent intent=new Intent(mContext, MessageListActivity.class);
	getActivity().startActivity(intent);
}
//设置
@OnClick(R.id.shezhi)private void openSetting(View v){
	Intent intent=new Intent(getActivity(), SettingActivity.class);
	getActivity().startActivity(intent);
}
//个人资料完善
@OnClick(R.id.userImage)private void userInfo(View v){
	Intent intent=new Intent(mContext, UserInfoActivity.class);
	getActivity().startActivity(intent);
}
@Override
public void onDestroy() {
	super.onDestroy();
	// Runs after super.onDestroy(); mContext is still set here because it is assigned in
	// onActivityCreated and never cleared.
	mContext.unregisterReceiver(mRefreshBroadcastReceiver);
}
//饮温设置
@OnClick(R.id.yinwenshezhi)private void openDrinkWarm(View v){
	// Opens DrinkWarmActivity with no extras, the same as the other menu entries.
	Intent intent= new Intent(mContext, com.zalnetix.liver.activity.patient.DrinkWarmActivity.class);
	getActivity().startActivity(intent);
}
}
