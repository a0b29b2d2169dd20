/*
 * Shows one appointment, passed in as the Serializable extra "appointItem", and lets the user
 * cancel it. onCreate reads the item and its id. initViews then fills every text field from it,
 * and initImgs adds one thumbnail per attached case image. Cancelling goes through a confirm
 * dialog and then a server request carrying the appointment id and user id. On success the
 * activity returns result code 291 with its own starting intent and closes.
 */
package com.zalnetix.liver.activity.patient;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.AppointItem;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ListUtils;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CircleImageView;
import com.zalnetix.liver.widget.CustomDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class UserAppointDetailActivity extends BaseActivity{
	
	private Context mContext;
	@ViewInject(R.id.doctorAppointTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.appointDetail_doctorHead)
	private CircleImageView doctorHead;
	@ViewInject(R.id.appointDetail_doctorName)
	private TextView doctorName;
	@ViewInject(R.id.appointDetail_doctorPosition)
	private TextView doctorPosition;
	@ViewInject(R.id.appointDetail_hospital)
	private TextView hospital;
	@ViewInject(R.id.appointDetail_office)
	private TextView office;
	@ViewInject(R.id.appointDetail_time)
	private TextView time;
	@ViewInject(R.id.appointDetail_type)
	private TextView type;
	@ViewInject(R.id.appointDetail_price)
	private TextView price;
	@ViewInject(R.id.appointDetail_patientName)
	private TextView patientName;
	@ViewInject(R.id.appointDetail_purpose)
	private TextView purpose;
	@ViewInject(R.id.appointDetail_disease)
	private TextView disease;
	@ViewInject(R.id.appointDetail_lastHospital)
	private TextView lastHospital;
	@ViewInject(R.id.appointDetail_describe)
	private TextView describe;
	@ViewInject(R.id.appointDetail_imgs_ll)
	private LinearLayout appointDetail_imgs_ll;
	/*预约单bean*/
	private AppointItem bean;
	private String appointId;
	
	
	/**
	 * The index matches the appointment type number: 1 gives 普通号, 2 gives 专家号, 3 gives 特需号, and 0
	 * gives an empty label. Any type outside 0 to 3 throws ArrayIndexOutOfBoundsException in
	 * initViews.
	 */
	private String []types={"","普通号","专家号","特需号"};
	/**
	 * Options for the doctor photo: it is cached in memory and on disk, and the default doctor
	 * image is shown when loading fails.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisk(true)
	.showImageOnFail(R.drawable.doctor_head).build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_appoint_detail);
		ViewUtils.inject(this);
		mContext=this;
		// The extra must be present, because getId is called right away and a missing item fails
		// here.
		bean=(AppointItem)getIntent().getSerializableExtra("appointItem");
		appointId=bean.getId();
		initViews();
	}
	/**
	 * 初始化控件
	 */
	private void initViews(){
		titleBar.setTitle("预约详情");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 onBackPressed();
			}
		});
        // The head path from the item is prefixed with API.getMainName(). The case images use the
        // same prefix.
        String headUrl = API.getMainName()+bean.getHead();
        ImageLoader.getInstance().displayImage(headUrl, doctorHead,options);
        doctorName.setText(bean.getDoctor_name());
        doctorPosition.setText(bean.getPosition());
        hospital.setText(Config.HOSPITAL_NAME);
        office.setText(bean.getOffice_name());
        String date=DateUtil.getDateToString(bean.getAddtime());
        String week=DateUtil.getWeek(bean.getAddtime());
        // Shows the date, weekday and time slot separated by two spaces each. Date and weekday
        // both come from addtime.
        time.setText(date+"  "+week+"  "+bean.getDuan());
        type.setText(types[bean.getType()]);
        // The price is shown with 元 appended, so a price of 50 shows as 50元.
        price.setText(bean.getType_price()+"元");
        patientName.setText(bean.getReal_name());
        purpose.setText(bean.getContent());
        disease.setText(bean.getDisease());
        lastHospital.setText(bean.getLasthospital());
        describe.setText(bean.getDescribe());
        initImgs();
	}
	/*
	 * 初始化预约图片
	 */
	private void initImgs(){
		// With no case images, the image row stays empty.
		if (TextUtils.isEmpty(bean.getCases())) {
			return;
		}
		// The separator is given as an escaped pattern for a literal pipe, so a value like
		// a.jpg|b.jpg is meant to give two thumbnails.
		List<String> urls=ListUtils.stringToList(bean.getCases(), "\\|");
		if(urls!=null&&urls.size()>0){
			for(String url:urls){
				// The view is inflated with a null parent, which is why the class suppresses the
				// InflateParams lint. addView then attaches it to the image row.
				View view=LayoutInflater.from(mContext).inflate(R.layout.consult_imgs_item, null);
				ImageView img =(ImageView)view.findViewById(R.id.user_consult_img);
				ImageLoader.getInstance().displayImage(API.getMainName()+url, img);
				appointDetail_imgs_ll.addView(view);
			}
			
		}
	}
	/*
	 * 取消预约
	 */
	@OnClick(R.id.appointDetail_operate_btn)
	private void cancelAppoint(View v){
		Dialog dialog;
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定要取消该预约吗？");
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						cancel();
						
					}
				});
		// A null listener means the cancel button just closes the dialog without sending anything.
		builder.setNegativeButton(R.string.cancel,
				null);
		dialog = builder.create();
		dialog.show();
		
	}
	private void cancel(){
		Map<String, String>paramsMap=new HashMap<String,String>();
		paramsMap.put("id", appointId);
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		Log.e("userAppDetail", paramsMap.toString());
		mDataInterface.cancelAppoint(paramsMap, new OnResponseListener() {
			
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString())==1) {
					ToastUtil.show(mContext, "取消预约成功！");
					Intent intent=getIntent();
					// 291 is the result code UserAppointListActivity checks, together with its
					// request code 819, to reload its list after a cancellation.
					setResult(291, intent);
					finish();
				}else {
					// A result code other than 1 keeps this screen open and sets no result.
					ToastUtil.show(mContext, "取消预约失败");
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
