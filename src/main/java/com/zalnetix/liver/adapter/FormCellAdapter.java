/*
 * Shows a list of VisitTime entries as a schedule grid: a header cell for the first position, an
 * empty cell for entries whose type is 0, and a priced cell for the rest. getItemViewType picks
 * the kind, and getViewTypeCount reports three kinds so recycled views go back only to rows of the
 * same kind. getView inflates and fills the matching layout.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.VisitTime;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class FormCellAdapter extends BaseAdapter {

	private Context mContext;
	private List<VisitTime> list;
	private LayoutInflater mInflater;

	public FormCellAdapter(Context context, List<VisitTime> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Returns the backing list. If the list was null, the first getCount replaces it with an empty
	 * list, and that list is what this returns.
	 */
	public List<VisitTime> getData(){
		return list;
	}
	@Override
	public int getCount() {
		if (list == null) {
			list = new ArrayList<VisitTime>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		VisitTime bean = list.get(position);
		// Position 0 is always the header (kind 0), whatever its type. Any other position gets the
		// empty cell (kind 1) when its type is 0 and the priced cell (kind 2) otherwise.
		return position == 0 ? 0 : bean.getType() == 0 ? 1 : 2;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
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
			switch (getItemViewType(position)) {
			case 0:
				convertView = mInflater.inflate(R.layout.form_top_layout, parent, false);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.form_cell_null_layout, parent, false);
				break;
			case 2:
				convertView = mInflater.inflate(R.layout.form_cell_layout, parent, false);
				break;
			default:
				break;
			}
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VisitTime bean = list.get(position);
		if (getItemViewType(position) == 0) {
			String dayName = bean.getDay_name();
			if (dayName != null) {
				holder.form_cell_text1.setText("周"+bean.getDay_name());
			}
			String timeName = bean.getTime_name1();
			if (timeName != null) {
				// Keeps the text after the first hyphen, so "08:00-10:00" becomes "10:00". With no
				// hyphen, indexOf gives -1, the start becomes 0 and the whole string is kept.
				holder.form_cell_text2.setText(timeName.substring(timeName.indexOf("-")+1,timeName.length()));
			}
		}
		// Empty cells of kind 1 get no text bound at all.
		if (getItemViewType(position) == 2) {
			holder.form_cell_text1.setText(bean.getType_name());
			holder.form_cell_text2.setText(bean.getType_price() + "元");
		}
		return convertView;
	}
	

	class ViewHolder {
		@ViewInject(R.id.form_cell_text1)
		private TextView form_cell_text1;
		@ViewInject(R.id.form_cell_text2)
		private TextView form_cell_text2;
	}

}
