/*
 * Backs a grid of patient names plus one add cell, all drawn from item_patient_cell. getCount and
 * getItem both set aside the position after the last patient for that cell. getView highlights
 * whichever cell matches the selection field.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.PatientBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell per patient plus a last cell for a new patient (position == list size); the cell set
 * by setSelection is highlighted, none at first.
 */
public class PatientsGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<PatientBean> list;
	private LayoutInflater mInflater;
	/**
	 * -1 can never equal a position, so no cell matches it.
	 */
	private int selection = -1;

	public PatientsGridAdapter(Context context, List<PatientBean> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (list == null) {
			list = new ArrayList<PatientBean>();
		}
		// With 3 patients the count is 4: positions 0 to 2 show names and position 3 is the add
		// cell. An empty list still gives a count of 1, the add cell alone.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no patient, so callers get null for it and must check for null before
		// they cast.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelection(int position) {
		// This only stores the position. The highlight changes on the next getView, so the caller
		// must refresh the grid afterwards.
		selection = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_patient_cell, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.patient_name.setText(position < list.size() ? list.get(position).getName() : "+ 新增");
		boolean selected = position == selection;
		holder.patient_name.setBackgroundResource(selected ? R.drawable.btn_normal_light_blue : R.drawable.btn_border_gray);
		holder.patient_name.setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.patient_name) private TextView patient_name;
	}

}
