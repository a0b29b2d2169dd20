/*
 * Binds JiuZhenBean entries to single-title rows from item_jiuzhen and makes each row open
 * ServiceGuideDetailActivity for its entry. A row's ViewHolder is kept in its tag. The list given
 * to the constructor is read directly, so changes the caller makes show up after a refresh.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.hospital.ServiceGuideDetailActivity;
import com.zalnetix.liver.entity.JiuZhenBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Visit-guide titles; a tapped row opens that guide.
 */
public class JiuZhenAdapter extends BaseAdapter {

	private Context mContext;
	private List<JiuZhenBean> list;
	private LayoutInflater mInflater;

	public JiuZhenAdapter(Context context, List<JiuZhenBean> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list becomes an empty one, so the count is 0 and no exception is thrown.
		if (list == null) {
			list = new ArrayList<JiuZhenBean>();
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
			convertView = mInflater.inflate(R.layout.item_jiuzhen, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JiuZhenBean bean = list.get(position);
		holder.guide_title.setText(bean.getTitle());
		// The listener is set again on every call so a recycled row opens the guide it currently
		// shows. The guide is passed only by its id, under the extra key id.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ServiceGuideDetailActivity.class);
				intent.putExtra("id", bean.getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.guide_title) private TextView guide_title;
	}

}
