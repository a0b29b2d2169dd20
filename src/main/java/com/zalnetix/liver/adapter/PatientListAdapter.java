/*
 * Binds PatientBean entries to rows from item_patient, each showing a sex icon, name, age and
 * phone. The rows are display-only and get no listeners, and each row reuses the ViewHolder stored
 * in its tag.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.PatientBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's patients: sex icon (sex 1 is male), name, age and phone.
 */
public class PatientListAdapter extends BaseAdapter {

	private Context mContext;
	private List<PatientBean> list;
	private LayoutInflater mInflater;

	public PatientListAdapter(Context context, List<PatientBean> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the count is 0 and later calls still have a
		// list to read.
		if (list == null) {
			list = new ArrayList<PatientBean>();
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
			// Inflating with the parent and false applies the parent's layout parameters without
			// attaching the row; the ListView attaches the row itself.
			convertView = mInflater.inflate(R.layout.item_patient, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PatientBean bean = list.get(position);
		// Only sex 1 picks the man icon. 0, 2 or any other value falls through to the women icon.
		holder.patient_head.setImageResource(bean.getSex() == 1 ? R.drawable.man : R.drawable.women);
		holder.patient_name.setText(bean.getName());
		holder.patient_age.setText(bean.getAge());
		holder.patient_phone.setText(bean.getPhone());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.patient_head) private ImageView patient_head;
		@ViewInject(R.id.patient_name) private TextView patient_name;
		@ViewInject(R.id.patient_age) private TextView patient_age;
		@ViewInject(R.id.patient_phone) private TextView patient_phone;
	}

}
