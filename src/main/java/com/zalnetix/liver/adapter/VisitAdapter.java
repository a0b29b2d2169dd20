/*
 * Lists the follow-up entries in VisitBean objects for a list view, one row per entry, showing its
 * title and its addtime formatted by DateUtil.getDateToString. Rows use the view-holder pattern:
 * the first inflation of item_visit binds the two text views through xUtils injection and stores
 * the holder as the view's tag, so recycled views skip both the lookup and the inflation.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.VisitBean;
import com.zalnetix.liver.utils.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow-up questionnaires sent to the user, with the date each was sent.
 */
public class VisitAdapter extends BaseAdapter {

	private Context mContext;
	private List<VisitBean> list;
	private LayoutInflater mInflater;

	public VisitAdapter(Context context, List<VisitBean> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is swapped for an empty one here, so the view shows no rows instead of
		// failing, and later calls see the same empty list.
		if (list == null) {
			list = new ArrayList<VisitBean>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is reordered or trimmed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_visit, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VisitBean bean = list.get(position);
		holder.tv_diet.setText(bean.getTitle());
		holder.tv_time.setText(DateUtil.getDateToString(bean.getAddtime()));
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_diet) private TextView tv_diet;
		@ViewInject(R.id.tv_time) private TextView tv_time;
	}

}
