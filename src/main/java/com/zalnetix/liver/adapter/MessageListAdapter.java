/*
 * Shows MessageBean entries as a title, a formatted time and the content, in rows from
 * item_message. The rows are display-only and get no click handling. Each recycled row reuses the
 * ViewHolder in its tag, and all three fields are overwritten on every bind.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.MessageBean;
import com.zalnetix.liver.utils.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages: title, time and the message text.
 */
public class MessageListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MessageBean> list;
	private LayoutInflater mInflater;

	public MessageListAdapter(Context context, List<MessageBean> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the list shows nothing and no exception is
		// thrown.
		if (list == null) {
			list = new ArrayList<MessageBean>();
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
			convertView = mInflater.inflate(R.layout.item_message, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageBean bean = list.get(position);
		holder.messageTitle.setText(bean.getTitle());
		// The raw time value is passed through DateUtil.getDateTimeToString before display, so its
		// format is decided there, not here.
		holder.messageTime.setText(DateUtil.getDateTimeToString(bean.getTime()));
		holder.messageContent.setText(bean.getContent());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.messageTitle) private TextView messageTitle;
		@ViewInject(R.id.messageTime) private TextView messageTime;
		@ViewInject(R.id.messageContent) private TextView messageContent;
	}

}
