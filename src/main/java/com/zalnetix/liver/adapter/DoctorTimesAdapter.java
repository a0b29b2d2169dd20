/*
 * Lists a doctor's visit slots, each with date, weekday, part of day, visit type and price, and a
 * booking button. The Doctor given to the constructor is shared by all rows. When a slot is tapped
 * it is sent with that slot's VisitTime to the appointment screen. A slot with status 0 shows a
 * grey "预约已满" button and ignores taps.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.doctor.DoctorAppointActivity;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.VisitTime;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DoctorTimesAdapter extends BaseAdapter {
	
	private Context mContext;
	private Doctor doctor; // 医生的信息
	private List<VisitTime> list;
	private LayoutInflater mInflater;
	
	/**
	 * Indexed by day_time minus 1, so day_time must be 1, 2 or 3; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] dayTimes = {"上午","下午","晚上"};

	public DoctorTimesAdapter(Context context, Doctor doctor , List<VisitTime> data) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
        this.doctor = doctor;
        list = data;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the count is 0.
		if(list == null) {
			list = new ArrayList<VisitTime>();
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
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.doctor_time_item, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final VisitTime bean = list.get(position);
		holder.appointTime.setText(bean.getTime_name1());
		holder.appointWeek.setText("星期"+bean.getDay_name());
		// day_time 2 gives index 1, which is "下午".
		holder.appointDayTime.setText(dayTimes[bean.getDay_time() - 1]);
		holder.appointType.setText(bean.getType_name());
		// The price is shown with "元" after it, e.g. 20 gives "20元".
		holder.appointPrice.setText(bean.getType_price() + "元");
		// Full slots turn the button grey with "预约已满"; free ones reset a recycled row's button.
		if (bean.getStatus() == 0) {
			holder.appointToday.setBackgroundResource(R.drawable.btn_border_gray);
			holder.appointToday.setText("预约已满");
			holder.appointToday.setClickable(false);
		} else {
			holder.appointToday.setBackgroundResource(R.drawable.btn_blue);
			holder.appointToday.setText("预约");
		}
		holder.appointToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setOnClickListener makes the button clickable again, so full slots are skipped here
				if (bean.getStatus() == 0) {
					return;
				}
				Intent intent = new Intent(mContext, DoctorAppointActivity.class);
				Bundle bundle = new Bundle();
				// The doctor and the chosen slot travel together in one Bundle as Serializable
				// extras.
				bundle.putSerializable("doctor", doctor);
				bundle.putSerializable("visitTime", bean);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		@ViewInject(R.id.appointTime) private TextView appointTime;
		@ViewInject(R.id.appointWeek) private TextView appointWeek;
		@ViewInject(R.id.appointDayTime) private TextView appointDayTime;
		@ViewInject(R.id.appointType) private TextView appointType;
		@ViewInject(R.id.appointPrice) private TextView appointPrice;
		@ViewInject(R.id.appointToday) private Button appointToday;
	}

}
