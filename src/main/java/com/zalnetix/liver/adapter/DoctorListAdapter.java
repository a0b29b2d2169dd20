/*
 * Lists doctors with head image, name, title, department and specialities. Two tap targets each
 * pass the Doctor bean to another screen: the consult button opens the doctor's visit times, the
 * rest of the row opens the doctor's home page. Heads load through Universal Image Loader, with a
 * placeholder for empty or failed URIs. MAIN_NAME is read once from API in the constructor and
 * prefixes every relative head path.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.doctor.DoctorHomeActivity;
import com.zalnetix.liver.activity.doctor.DoctorTimesActivity;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.widget.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Doctor> list;
	private LayoutInflater mInflater;
    private String MAIN_NAME;
    
    /**
     * Heads are cached in memory and on disk, and a failed or empty URI shows the doctor_head
     * drawable.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .showImageOnFail(R.drawable.doctor_head)
	    .showImageForEmptyUri(R.drawable.doctor_head)
	    .build();

	public DoctorListAdapter(Context context, List<Doctor> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
		// Read once, so this adapter keeps the main name it had when it was built.
		MAIN_NAME = API.getMainName();
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the count is 0.
		if(list == null) {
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
		return position;
	}

	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.doctor_list_item, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		Doctor bean = list.get(position);
		// A recycled row is cleared first (default head, no texts); fields are set when non-null.
		ImageLoader.getInstance().displayImage(null, holder.doctor_head, options);
		holder.doctor_name.setText(null);
		holder.doctor_position.setText(null);
		holder.doctor_office_name.setText(null);
		holder.doctor_genius.setText(null);
		// Each field is written only when the doctor has it, so a missing one stays blank after
		// the reset above.
		if (bean.getHead() != null) {
			String headUrl = MAIN_NAME + bean.getHead();
			ImageLoader.getInstance().displayImage(headUrl, holder.doctor_head , options);
		}
		if (bean.getDoctor_name() != null) {
			holder.doctor_name.setText(bean.getDoctor_name());
		}
		if (bean.getPosition() != null) {
			holder.doctor_position.setText(bean.getPosition());
		}
		if (bean.getOffice_name() != null) {
			holder.doctor_office_name.setText(bean.getOffice_name());
		}
		if (bean.getGenius() != null) {
			// The label is bold HTML, and the speciality text is put into the same HTML, so tags
			// inside it are rendered too.
			holder.doctor_genius.setText(Html.fromHtml("<b>擅长:  </b>" + bean.getGenius()));
		}
		holder.doctor_consult.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DoctorTimesActivity.class);
				// The bean is read again by the captured position at click time, so it is
				// whichever doctor sits at that index then.
				Doctor bean = list.get(position);
				// Passing the Doctor as an extra works because it is Serializable, as the
				// putSerializable call below also needs.
				intent.putExtra("doctor", bean);
				mContext.startActivity(intent);
			}
		});
		holder.doctor_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DoctorHomeActivity.class);
				Doctor bean = list.get(position);
				Bundle bundle = new Bundle();
				// The home screen gets the doctor through a Bundle under the key "doctor".
				bundle.putSerializable("doctor", bean);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		@ViewInject(R.id.doctor_head) private CircleImageView doctor_head;
		@ViewInject(R.id.doctor_name) private TextView doctor_name;
		@ViewInject(R.id.doctor_position) private TextView doctor_position;
		@ViewInject(R.id.doctor_office_name) private TextView doctor_office_name;
		@ViewInject(R.id.doctor_genius) private TextView doctor_genius;
		@ViewInject(R.id.doctor_consult) private Button doctor_consult;
		@ViewInject(R.id.doctor_item_layout) private LinearLayout doctor_item_layout;
	}

}
