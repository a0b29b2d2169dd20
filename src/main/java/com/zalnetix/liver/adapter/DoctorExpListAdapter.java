/*
 * Shows patients' experience posts with "useful" and "not useful" counts, and lets the user vote
 * once per post. Each count is shown as "(n)" with only the number coloured red. A vote click
 * checks the bean's isVoted flag and reports the position and vote through the optional
 * VoteCallBack. It then raises the local count, marks the bean voted and redraws the list; a
 * second vote only shows a toast. The callback is read at click time, so setVoteCallBack may be
 * called after the adapter is attached.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.DoctorExperences;
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DoctorExpListAdapter extends BaseAdapter {
	private Context mContext;
	private List<DoctorExperences> list;
	private LayoutInflater mInflater;

	public DoctorExpListAdapter(Context context, List<DoctorExperences> data) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		list = data;
	}

	/**
	 * 设置投票回调接口
	 * 
	 * @param callBack
	 */
	public void setVoteCallBack(VoteCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the count is 0.
		if (list == null) {
			list = new ArrayList<DoctorExperences>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.doctor_exp_item, parent,
					false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DoctorExperences bean = list.get(position);
		holder.disease_name.setText(bean.getName());
		holder.exp_patinetDate.setText(DateUtil.getDateToString(bean.getTime()));
		holder.patient_content.setText(bean.getContent());
		// Brackets wrap each count, e.g. good = 12 gives "(12)".
		String usefulNum = "(" + bean.getGood() + ")";
		String unUsefulNum = "(" + bean.getBad() + ")";
		// trim changes nothing because the text starts and ends with a bracket, so span indices
		// taken from the untrimmed string still fit.
		SpannableStringBuilder usefulText = new SpannableStringBuilder(usefulNum
				.trim());
		SpannableStringBuilder unusefulText = new SpannableStringBuilder(
				unUsefulNum.trim());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		// The span runs from 1 to length - 1, exclusive; for "(12)", of length 4, it colours
		// indices 1 to 3, that is "12" without the brackets.
		usefulText.setSpan(redSpan, 1, usefulNum.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		unusefulText.setSpan(redSpan, 1, unUsefulNum.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.useful_num.setText(usefulText);
		holder.unuseful_num.setText(unusefulText);

		holder.useful_vote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isVoted 0 means not yet voted; after either vote it is 1, which blocks both
				// buttons for this post.
				if (bean.getIsVoted() == 0) {
					if (mCallBack != null) {
						// The callback gets the row position and 1 for useful, before the local
						// count changes.
						mCallBack.onVote(position, 1);
					}
					bean.setGood(bean.getGood() + 1);
					bean.setIsVoted(1);
					// Rebinding all rows makes the raised count appear.
					DoctorExpListAdapter.this.notifyDataSetChanged();
				} else {
					ToastUtil.show(mContext, "您已投过票了");
				}

			}
		});
		holder.unuseful_vote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean.getIsVoted() == 0) {
					if (mCallBack != null) {
						// 0 tells the callback the vote was "not useful".
						mCallBack.onVote(position, 0);
					}
					bean.setBad(bean.getBad() + 1);
					bean.setIsVoted(1);
					DoctorExpListAdapter.this.notifyDataSetChanged();
				} else {
					ToastUtil.show(mContext, "您已投过票了");
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.exp_patientDisease)
		private TextView disease_name;
		@ViewInject(R.id.exp_patinetDate)
		private TextView exp_patinetDate;
		@ViewInject(R.id.exp_patientContent)
		private TextView patient_content;
		@ViewInject(R.id.exp_useful_vote)
		private LinearLayout useful_vote;
		@ViewInject(R.id.exp_unuseful_vote)
		private LinearLayout unuseful_vote;
		@ViewInject(R.id.exp_usefulNum)
		private TextView useful_num;
		@ViewInject(R.id.exp_unusefulNum)
		private TextView unuseful_num;
	}

	/**
	 * Null until setVoteCallBack is called; both vote clicks check it.
	 */
	private VoteCallBack mCallBack;

	/**
	 * 投票回调接口
	 */
	public interface VoteCallBack {
		/**
		 * isUseful is 1 for a useful vote and 0 for a not-useful vote.
		 */
		void onVote(int position, int isUseful);
	}
}
