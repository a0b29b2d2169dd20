/*
 * Shows a user's appointments as cards, one per item. Each card shows the patient's real name, a
 * status label, and the doctor's photo, name, position, office and hospital. A final line joins
 * the date, weekday and time slot. getView reuses one card layout through a ViewHolder and
 * attaches a click listener. The listener opens UserAppointDetailActivity for that appointment,
 * started for a result so the hosting Activity hears back when the detail screen finishes.
 */
package com.zalnetix.liver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.patient.UserAppointDetailActivity;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.entity.AppointItem;
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.widget.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserAppointsAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppointItem> list;
	private LayoutInflater mInflater;
	/**
	 * Labels indexed by order_status: 0 is a pending request, 1 succeeded and 2 failed.
	 */
	private String[] status={"预约申请中","预约成功","预约失败"};
	/**
	 * Doctor photos are cached in memory and on disk; a failed load shows the doctor_head
	 * drawable.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.showImageOnFail(R.drawable.doctor_head).build();

	public UserAppointsAdapter(Context context, List<AppointItem> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (list == null) {
			list = new ArrayList<AppointItem>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.user_appoint_item, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AppointItem bean = list.get(position);
		holder.appointRealName.setText(bean.getReal_name());
		// order_status must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
		String statusText = status[bean.getOrder_status()];
		holder.appointStatus.setText(statusText);
		
		// head is a path relative to the server, so the API main name is prefixed before loading.
		String headUrl = API.getMainName() + bean.getHead();
		ImageLoader.getInstance().displayImage(headUrl, holder.appointDoctorHead, options);
		
		holder.appointDoctorName.setText(bean.getDoctor_name());
		
		holder.appointDoctorPosition.setText(bean.getPosition());
		holder.appointDoctorOffice.setText(bean.getOffice_name());
		holder.appointHospitalName.setText(bean.getHospital_name());
		String date = DateUtil.getDateToString(bean.getAddtime());
		String week = DateUtil.getWeek(bean.getAddtime());
		// Both the date and the weekday come from addtime through DateUtil. They are joined with
		// the slot from getDuan, separated by single spaces.
		holder.appointTime.setText(date+" "+week+" "+bean.getDuan());
		// A new listener is set on each bind so that a recycled card opens the appointment it now
		// shows, captured through the final bean.
		holder.appointItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen reads the whole AppointItem under "appointItem", which
				// putExtra accepts only because the type is Serializable or Parcelable. The cast
				// that follows requires the adapter's context to be an Activity; any other Context
				// throws ClassCastException when the card is clicked.
				Intent intent = new Intent(mContext,UserAppointDetailActivity.class);
				intent.putExtra("appointItem", bean);
				((Activity)mContext).startActivityForResult(intent, 819);
			}
		});
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.appointItem)
		private LinearLayout appointItem;
		@ViewInject(R.id.appointRealName)
		private TextView appointRealName;
		@ViewInject(R.id.appointStatus)
		private TextView appointStatus;
		@ViewInject(R.id.appointDoctorHead)
		private CircleImageView appointDoctorHead;
		@ViewInject(R.id.appointDoctorName)
		private TextView appointDoctorName;
		@ViewInject(R.id.appointDoctorPosition)
		private TextView appointDoctorPosition;
		@ViewInject(R.id.appointDoctorOffice)
		private TextView appointDoctorOffice;
		@ViewInject(R.id.appointHospitalName)
		private TextView appointHospitalName;
		@ViewInject(R.id.appointTime)
		private TextView appointTime;
	}

}
