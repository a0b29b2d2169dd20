/*
 * Fills service tiles from two parallel arrays passed in: labels and drawable resource ids,
 * matched by index. No tap handling is set here, and getItem returns the label at a position.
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Service tiles: icon imgs[i] above label items[i].
 */
public class MoreServeAdapter extends BaseAdapter {

	private Context mContext;
	private String[] items;
	private int[] imgs;
	private LayoutInflater mInflater;

	public MoreServeAdapter(Context context, String[] items, int[] imgs) {
		mContext = context;
		this.items = items;
		this.imgs = imgs;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The count comes from the labels alone, so items must not be null and imgs must have at
		// least as many entries as items.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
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
			convertView = mInflater.inflate(R.layout.item_more_serve, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both arrays use the same position, so position 2 shows icon imgs[2] above label
		// items[2].
		holder.icon.setImageResource(imgs[position]);
		holder.name.setText(items[position]);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.more_serve_icon) private ImageView icon;
		@ViewInject(R.id.more_serve_name) private TextView name;
	}

}
