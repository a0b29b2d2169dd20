/*
 * Shows one doctor's profile page, built from the Doctor passed in the launching intent. initData
 * requests the page data and hands the parsed DoctorHomeInfo to the handler. handleMessage then
 * fills the texts, sets the follow button and the visit-time form, and builds the share caption
 * that the title bar's share button reads when tapped. The grid buttons and the form callback open
 * other screens, each given the same Doctor. The follow button flips the local status before the
 * server answers, then broadcasts a list refresh.
 */
package com.zalnetix.liver.activity.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.DoctorHomeInfo;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.VisitTime;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ShareUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyFormView;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生详情页
 * 
 */

public class DoctorHomeActivity extends BaseActivity implements
		MyFormView.FormItemClickCallBack {
	/**
	 * Holds the activity itself, so anonymous listeners and the handler can build toasts and
	 * intents without qualifying this.
	 */
	private Context mContext;

	@ViewInject(R.id.doctorVisitTimeForm)
	private MyFormView doctorVisitTimeForm;
	@ViewInject(R.id.doctorHome_bangzhu_num)
	private TextView bangzhu;
	@ViewInject(R.id.doctorHome_Expenerce_num)
	private TextView appoint_num;
	@ViewInject(R.id.doctorHome_name)
	private TextView name;
	@ViewInject(R.id.doctorHome_position)
	private TextView position;
	@ViewInject(R.id.doctorHome_genius)
	private TextView genius;
	@ViewInject(R.id.doctorHome_introduce)
	private TextView introduce;

	@ViewInject(R.id.share_num)
	private TextView share_num;

	@ViewInject(R.id.doctorDetailTitleBar)
	private MyTitleBar titleBar;

	/**
	 * The Doctor from the launching intent; every screen opened from this page receives this same
	 * object.
	 */
	private Doctor doctor;
	/**
	 * Read once in onCreate; sent as "ysqid" in the page request and as "doctor_id" in follow and
	 * unfollow requests.
	 */
	private String doctor_id;
	private DoctorHomeInfo mDoctorInfo;
	/**
	 * Base share caption. When the reply has a non-empty domain, handleMessage turns it into
	 * doctor name + this text + domain. The share listener reads the field at tap time, so a share
	 * made before the data arrives uses the base text.
	 */
	private String shareText = "大夫的个人主页：";

	@ViewInject(R.id.my_scoll)
	private ScrollView my_scoll;
	@ViewInject(R.id.report_num)
	private TextView report_num;
	@ViewInject(R.id.fensi)
	private TextView fensi;

	@ViewInject(R.id.guanzhu)
	private Button guanzhu;
	
	@ViewInject(R.id.menzhen_tips)
	private TextView menzhen_tips;

	/**
	 * Set from the server in handleMessage and flipped by guanZhu before its request; it decides
	 * which request the next tap sends.
	 */
	private int status = 0; // 0代表无关注，1代表已经关注

	private String cacheKey;

	private String unfollowReply = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_detail);
		// Must follow setContentView: the @ViewInject fields are looked up in the inflated layout
		// and stay null until this runs.
		ViewUtils.inject(this);
		mContext = this;

		// The intent must carry a Doctor under "doctor", because its id is read on the next line
		// without a check.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");

		doctor_id = doctor.getDoctor_id();
		initData();
		initViews();
	}

	/**
	 * Starts the asynchronous page request; views are not touched here, and handleMessage fills
	 * them when the reply arrives.
	 */
	private void initData() {

		// 医生主页的接口
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("ysqid", doctor_id);
		paramsMap.put("yyid", Config.HOSPITAL_ID);
		paramsMap.put("user_id", LiverApplication.getSavedUserId());

		Log.e("doctorHome", paramsMap.toString());
		mDataInterface.doctorHome(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object body) {
				mLoadingDialog.dismiss();
				// Result code 1 marks success; the reply's info part is then parsed a second time
				// as a DoctorHomeInfo.
				if (JsonUtil.getResultCode(body.toString()) == 1) {
					Response response = JSON.parseObject(body.toString(),
							Response.class);

					DoctorHomeInfo data = JSON.parseObject(response.getInfo()
							.toString(), DoctorHomeInfo.class);
					// The parsed data goes through the handler, so all view updates happen in
					// handleMessage on the thread the handler was created on.
					Message msg = handler.obtainMessage();
					msg.obj = data;
					msg.sendToTarget();

				} else {
					ToastUtil.show(mContext, "获取数据出错");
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

	private void initViews() {

		// Built once from the server base and the doctor's head image path; it is final so the
		// share listener can capture it.
		final String headUrl = API.getMainName() + doctor.getHead();

		

		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setRightIvVisibility(View.VISIBLE);
		titleBar.setRightIvClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new ShareUtil is made on each tap, so it picks up whatever shareText holds at
				// that moment.
				ShareUtil shareUtil = new ShareUtil(mContext, shareText,
						headUrl);
				shareUtil.share(shareUtil.getShareText(),
						shareUtil.getImgPath());
			}
		});
		
		
		my_scoll.smoothScrollTo(0, 20);
	}

	/**
	 * Opens the same visit-times screen as the appointment grid button.
	 */
	@OnClick(R.id.doctorHome_yuyue)
	private void appointServe(View v) {
		Intent intent = new Intent(mContext, DoctorTimesActivity.class);
		intent.putExtra("doctor", doctor);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DoctorHomeInfo data = (DoctorHomeInfo) msg.obj;

			// Only the share text needs the domain (the doctor's page address); the rest of the
			// page, the follow state and the visit-time form are filled whatever it holds.
			String domain = data.getDomain();
			if (!TextUtils.isEmpty(domain)) {// 有域名的话
				// 分享的内容
				shareText = data.getDoctor_name()
						+ shareText
						+ data.getDomain();
			}
			titleBar.setTitle(data.getDoctor_name());
			name.setText(data.getDoctor_name());
			position.setText(data.getPosition());
			genius.setText(data.getGenius());
			// The introduction arrives as HTML markup and is rendered rather than shown as raw
			// tags.
			introduce.setText(Html.fromHtml(data.getIntroduce()));
			// Each counter is shown as the server number followed by the unit suffix, e.g. 12
			// becomes "12人".
			bangzhu.setText(data.getBangzhu() + "人");
			appoint_num.setText(data.getAppointment_num() + "人");

			share_num.setText(data.getShare_sum() + "人");
			// 检查数量
			report_num.setText(data.getReport_num() + "人");
			// 粉丝数量
			fensi.setText(data.getFans() + "人");
			// The outpatient note is appended after a bold label and rendered as HTML together
			// with it.
			menzhen_tips.setText(Html.fromHtml("<b>门诊提示：  </b>"+data.getOut_info()));

			// 0 shows the follow look; any other value shows the unfollow look, and the next tap
			// in guanZhu sends an unfollow.
			status = data.getDoctor_focus();
			if (status == 0) {
				guanzhu.setText("关注");
				guanzhu.setBackgroundResource(R.drawable.no_guanzhu);

			} else {
				guanzhu.setText("取消关注");
				guanzhu.setBackgroundResource(R.drawable.guanzhu);

			}

			doctorVisitTimeForm.initDatas(data.getVisit_time());
			// The callback is attached only after the form has data, so selectVisitTime fires only
			// for the loaded visit times.
			doctorVisitTimeForm.setFormItemCallBack(DoctorHomeActivity.this);

		};
	};

	/**
	 * 选择出诊时间的回调
	 */
	@Override
	public void selectVisitTime(VisitTime visitTime) {
		// Slots of type 0 are ignored; any other type opens the appointment screen with both the
		// doctor and the chosen slot.
		if (visitTime.getType() != 0) {
			Intent intent = new Intent(mContext, DoctorAppointActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("doctor", doctor);
			bundle.putSerializable("visitTime", visitTime);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}


	// 九宫格事件
	
	// 专家帮助

	@OnClick(R.id.doctorHome_bangzhu)
	private void bangzhu(View v) {
		Intent intent = new Intent(mContext, DoctorConsultListActivity.class);
		intent.putExtra("doctor", doctor);
		startActivity(intent);
	}

	// 专家预约
	@OnClick(R.id.doctorHome_appoint)
	private void addappoint(View v) {
		Intent intent = new Intent(mContext, DoctorTimesActivity.class);
		intent.putExtra("doctor", doctor);
		startActivity(intent);

	}

	// 就医经验
	@OnClick(R.id.doctorHome_Expenerce)
	private void jiuyijingyan(View v) {
		Intent intent = new Intent(mContext, DoctorExpListActivity.class);

		intent.putExtra("doctor", doctor);
		startActivity(intent);

	}

	// 检查
	@OnClick(R.id.doctorHome_report)
	private void report(View v) {
		Intent intent = new Intent(mContext, PatientCheckinActivity.class);

		intent.putExtra("doctor", doctor);
		startActivity(intent);

	}

	// 关注按钮
	@OnClick(R.id.guanzhu)
	private void guanZhu(View v) {

		// Follow and unfollow send the same two parameters; only the request method differs.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("doctor_id", doctor_id);
		paramsMap.put("user_id", LiverApplication.getSavedUserId());
		
		// The label, background and status change before the request is sent; the reply only shows
		// the server's info text as a toast, and only when the result code is 1.
		if (status == 0) {
			status = 1;
			guanzhu.setText("取消关注");
			guanzhu.setBackgroundResource(R.drawable.guanzhu);

			mDataInterface.focusDoctor(paramsMap, new OnResponseListener() {
				@Override
				public void onSuccess(Object body) {
					// Dismissed here although onStart does not show the dialog in this request.
					mLoadingDialog.dismiss();
					if (JsonUtil.getResultCode(body.toString()) == 1) {
						
						Response response = JSON.parseObject(body.toString(),
								Response.class);
						ToastUtil.show(mContext, response.getInfo().toString());
						

					}
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailed(int resultCode, String errorMsg) {
				}
			});

		} else if (status == 1) {
			
			// unfollowReply holds the info text from the last successful unfollow reply. When it matches the
			// server's once-per-day message, the unfollow is blocked here without a request, and
			// the button stays in the followed state.
			if(unfollowReply.equals("当日只能取消一次关注！")) {
				ToastUtil.show(mContext, "不好意思，每日只能取消一次关注");
				status = 1;
				guanzhu.setText("取消关注");
				guanzhu.setBackgroundResource(R.drawable.guanzhu);
				return;
			}
			// This runs only while unfollowReply does not match, so the first unfollow of a session always
			// reaches the server.
			status = 0;
			guanzhu.setText("关注");
			guanzhu.setBackgroundResource(R.drawable.no_guanzhu);

			mDataInterface.noFocusDoctor(paramsMap, new OnResponseListener() {

				@Override
				public void onSuccess(Object body) {
					mLoadingDialog.dismiss();
					if (JsonUtil.getResultCode(body.toString()) == 1) {
						Response response = JSON.parseObject(body.toString(),
								Response.class);
						
						// Kept so the next unfollow tap can compare it with the once-per-day
						// message before sending anything.
						unfollowReply = response.getInfo().toString();
						ToastUtil.show(mContext, response.getInfo().toString());
						
					}

				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailed(int resultCode, String errorMsg) {
				}
			});

		}
		// Sent as soon as a follow or unfollow request has been started, without waiting for the
		// reply; the blocked-unfollow path returns before this.
		Intent intent = new Intent();
		intent.setAction("action.refreshList");
		sendBroadcast(intent);

	}
}
