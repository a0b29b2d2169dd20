/*
 * Binds a list of Doctor entries to rows inflated from item_doctor. Each row keeps a ViewHolder in
 * its tag, so a recycled row skips inflation and view lookup. getView loads the avatar through
 * Universal Image Loader, fills the text fields and sets a click listener that opens
 * DoctorHomeActivity with the row's Doctor as a serializable extra. InteractDocAdapter reuses all
 * of this unchanged.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.doctor.DoctorHomeActivity;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.widget.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctors the user follows; a tapped row opens the doctor's home page.
 */
public class AttentionAdapter extends BaseAdapter {

	private Context mContext;
	private List<Doctor> list;
	private LayoutInflater mInflater;

	/**
	 * Avatars are cached in memory and on disk, and a failed load shows the default doctor_head
	 * drawable.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.showImageOnFail(R.drawable.doctor_head).build();

	public AttentionAdapter(Context context, List<Doctor> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so getCount returns 0 and later getItem and
		// getView calls have a list to read. After that the adapter no longer shares a list with
		// the caller.
		if (list == null) {
			list = new ArrayList<Doctor>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_doctor, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Doctor bean = list.get(position);
		// The head value is appended to the base address from API.getMainName, so it is expected
		// to be a path relative to that address.
		ImageLoader.getInstance().displayImage(API.getMainName() + bean.getHead(), holder.doctor_head, options);
		holder.doctor_name.setText(bean.getDoctor_name());
		holder.doctor_position.setText(bean.getPosition());
		holder.doctor_office_name.setText(bean.getOffice_name());
		holder.doctor_genius.setText(Html.fromHtml("<b>擅长:  </b>" + bean.getGenius()));
		// The listener is set on every bind, not only when the row is inflated, because a recycled
		// row must open the doctor it now shows and not the one it was first built for.
		holder.doctor_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DoctorHomeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("doctor", bean);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.doctor_item_layout) private LinearLayout doctor_item_layout;
		@ViewInject(R.id.doctor_head) private CircleImageView doctor_head;
		@ViewInject(R.id.doctor_name) private TextView doctor_name;
		@ViewInject(R.id.doctor_position) private TextView doctor_position;
		@ViewInject(R.id.doctor_office_name) private TextView doctor_office_name;
		@ViewInject(R.id.doctor_genius) private TextView doctor_genius;
	}

}
