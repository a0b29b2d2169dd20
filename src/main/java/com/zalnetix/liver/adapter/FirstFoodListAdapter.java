/*
 * Lists food group names in rows from item_first_food and draws one of them as selected. The
 * public clickPosition field is read on every getView, so a caller moves the highlight by setting
 * it and then refreshing the list. It starts at 0, so the first group is highlighted before any
 * tap.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.FirstFoodListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Food groups; the group at clickPosition (set by the caller) is drawn highlighted.
 */
public class FirstFoodListAdapter extends BaseAdapter {

	private Context mContext;
	private List<FirstFoodListBean> list;
	private LayoutInflater mInflater;
	public int clickPosition = 0;

	public FirstFoodListAdapter(Context context, List<FirstFoodListBean> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (list == null) {
			list = new ArrayList<FirstFoodListBean>();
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
			convertView = mInflater.inflate(R.layout.item_first_food, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tx.setText(list.get(position).getName());
		boolean clicked = position == clickPosition;
		// Both branches set colors. The selected row gets a white background and blue text, and
		// the others get a light gray background and dark text, so a recycled row never keeps the
		// highlight of the row it showed before.
		holder.ll.setBackgroundColor(clicked ? 0xFFFFFFFF : 0xFFF2F2F2);
		holder.tx.setTextColor(clicked ? 0xFF5AAEE8 : 0xFF333333);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.ll) private LinearLayout ll;
		@ViewInject(R.id.tx) private TextView tx;
	}

}
