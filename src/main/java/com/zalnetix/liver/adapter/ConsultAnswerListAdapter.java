/*
 * Renders a consultation thread as a chat list with two row layouts: answers of type 1 or 2 use
 * the patient layout, any other type the doctor layout. getViewTypeCount and getItemViewType must
 * agree, so that a recycled convertView always comes from the same layout as the row being bound.
 * getView inflates by that type, caches the injected views in a ViewHolder tag, and then binds
 * time and content. Patient rows show attached pictures, split from one path string and loaded
 * with BitmapUtils. Doctor rows load the doctor's head through Universal Image Loader. Relative
 * paths are prefixed with API.getMainName().
 */
package com.zalnetix.liver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.entity.AnswerInfo;
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.utils.ListUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ConsultAnswerListAdapter extends BaseAdapter {
	private Context mContext;
	private List<AnswerInfo> list;
	private LayoutInflater mInflater;
	private BitmapUtils mBitmapUtils;
	
    /**
     * Heads are cached in memory and on disk, and a failed or empty URI falls back to the
     * doctor_head drawable.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .showImageOnFail(R.drawable.doctor_head)
	    .showImageForEmptyUri(R.drawable.doctor_head)
	    .build();

	public ConsultAnswerListAdapter(Context context, List<AnswerInfo> data) {
		mContext = context;
		mBitmapUtils = new BitmapUtils(mContext);
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the count is 0 and later calls see a real
		// list.
		if (list == null) {
			list = new ArrayList<AnswerInfo>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching the two layouts; getItemViewType must return only 0 or 1, within
		// this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		AnswerInfo bean = list.get(position);
		if (bean.getType() == 1 || bean.getType() == 2) {
			// 表示是病人
			return 0;
		} else{
			return 1;
		}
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
            // The layout is chosen only at inflation; a reused convertView already matches the
            // type, so the holder's injected fields fit the row.
            if (getItemViewType(position) == 0) {
            	convertView = mInflater.inflate(R.layout.consult_chat_item_patient, parent,false);
            } else {
            	convertView = mInflater.inflate(R.layout.consult_chat_item_doctor, parent, false);
            }
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		final AnswerInfo bean = list.get(position);
		// The stored time is formatted by DateUtil and shown after the prefix "发表于".
		holder.consult_chat_time.setText("发表于" + DateUtil.getDateToString(bean.getTime()));
		holder.consult_chat_content.setText(bean.getContent());
		if (getItemViewType(position) == 0) {
			if (TextUtils.isEmpty(bean.getPicture())) {
				holder.consultImgsHv.setVisibility(View.GONE);
			} else {
				holder.consultImgsHv.setVisibility(View.VISIBLE);
				// A recycled row may still hold thumbnails of the previous answer; they are
				// cleared first, or the pictures would pile up row after row.
				if (holder.consultImgs.getChildCount() > 0) {
					holder.consultImgs.removeAllViewsInLayout();
				}
				setImgsView(holder.consultImgs, bean.getPicture());
			}
		} else {
			// Doctor rows with no doctor info show the default head and no name, whatever a
			// recycled row showed.
			final AnswerInfo.DoctorInfo doctorInfo = bean.getDoctor_info();
			if (doctorInfo != null) {
				// The head path from the answer is relative and gets the main name in front.
				String head = API.getMainName() + doctorInfo.getHead();
				ImageLoader.getInstance().displayImage(head, holder.dcotor_headImg, options);
				holder.dcotor_name.setText(doctorInfo.getDoctor_name());
			} else {
				ImageLoader.getInstance().displayImage(null, holder.dcotor_headImg, options);
				holder.dcotor_name.setText(null);
			}
		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.consult_chat_time) private TextView consult_chat_time;
		@ViewInject(R.id.consult_chat_content) private TextView consult_chat_content;
		@ViewInject(R.id.consultImgsHv) private HorizontalScrollView consultImgsHv;
		@ViewInject(R.id.consultImgs) private LinearLayout consultImgs;
		@ViewInject(R.id.dcotor_headImg) private ImageView dcotor_headImg;
		@ViewInject(R.id.dcotor_name) private TextView dcotor_name;
	}
	
	/**
	 * 设置图片内容
	 * @param container
	 * @param imgUrls
	 */
	private void setImgsView(LinearLayout container, String imgUrls) {
		// The pattern escapes the pipe, as a regular expression needs; a null or empty result adds
		// nothing.
		List<String> listImgs = ListUtils.stringToList(imgUrls, "\\|");
		if (listImgs == null || listImgs.size() <= 0) {
			return;
		}
		for (String imgurl : listImgs) {
			// Each path gets its own inflated item, with a null root, so the item's root layout
			// parameters are not applied.
			View view = LayoutInflater.from(mContext).inflate(R.layout.consult_imgs_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.user_consult_img);
			// The image is loaded from the main name plus the relative path.
			mBitmapUtils.display(img, API.getMainName() + imgurl);
			container.addView(view);
		}
	}

}
