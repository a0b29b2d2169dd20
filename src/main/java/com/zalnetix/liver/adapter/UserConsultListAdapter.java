/*
 * Lists a user's consultations as cards showing the doctor's photo and name, the problem
 * description and the time it was added. getView inflates a card through a ViewHolder, fills it
 * from the ConsultItem at that position and sets a click listener. The listener opens
 * UserConsultDetailActivity with the consultation's id. The server base name is read once in the
 * constructor and prefixed to every photo path.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.patient.UserConsultDetailActivity;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.entity.ConsultItem;
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.widget.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserConsultListAdapter extends BaseAdapter{

	private Context mContext;
	private List<ConsultItem> list;
	private LayoutInflater mInflater;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.doctor_head).build();
	/**
	 * Read from API.getMainName() once when the adapter is built, so every row uses that same
	 * value afterwards.
	 */
	private String MAIN_NAME;
	public UserConsultListAdapter(Context context, List<ConsultItem> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
		MAIN_NAME = API.getMainName();
	}

	@Override
	public int getCount() {
		if (list == null) {
			list = new ArrayList<ConsultItem>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Two kinds are reported, but BaseAdapter's own getItemViewType returns 0 for every position.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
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
			// Since every position reports kind 0, this branch picks the question layout.
			if (getItemViewType(position) == 0) {
				convertView = mInflater.inflate(R.layout.consult_list_question_item, parent, false);
			} else {
				convertView = mInflater.inflate(R.layout.consult_list_answer_item, parent, false);
			}
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding is skipped when the list is empty, leaving the inflated card unfilled.
		if (list != null && list.size() > 0) {
			final ConsultItem bean = list.get(position);
			// An empty or null head path shows the bundled doctor_head drawable instead of
			// requesting an image.
			if (TextUtils.isEmpty(bean.getHead())) {
				holder.consult_head_img.setImageResource(R.drawable.doctor_head);
			} else {
				ImageLoader.getInstance().displayImage(MAIN_NAME + bean.getHead(), holder.consult_head_img,
						options);
			}
			String doctorName = bean.getDoctor_name();
			// A consultation with no doctor name yet shows the placeholder 等待推荐医生 ("waiting for a
			// recommended doctor").
			if(TextUtils.isEmpty(doctorName)){
			 doctorName = "等待推荐医生";
			}
			holder.consult_title.setText(doctorName);
			holder.consult_question_tv.setText(bean.getProblemDescription());
			holder.consult_time.setText(DateUtil.getDateTimeToString(bean.getAddtime()));
			// The listener is replaced on every bind so that a recycled card opens the
			// consultation it now shows. Only the id is passed on, under the "id" key.
			holder.user_consult_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String id = bean.getId();
					Intent intent = new Intent(mContext, UserConsultDetailActivity.class);
					intent.putExtra("id", id);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.user_consult_item)
		private LinearLayout user_consult_item;
		@ViewInject(R.id.consult_head_img)
		private CircleImageView consult_head_img;
		@ViewInject(R.id.consult_question_tv)
		private TextView consult_question_tv;
		@ViewInject(R.id.consult_title)
		private TextView consult_title;
		@ViewInject(R.id.consult_time)
		private TextView consult_time;
	}

}
