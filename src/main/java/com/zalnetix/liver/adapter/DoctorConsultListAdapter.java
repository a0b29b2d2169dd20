/*
 * Lists consultations that doctors have answered. Each row joins the question's sex, age and title
 * with the answer's content and time. Rows are recycled through a ViewHolder, and tapping a row
 * opens the consultation detail screen with the question's id.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.patient.UserConsultDetailActivity;
import com.zalnetix.liver.entity.DoctorConsult;
import com.zalnetix.liver.utils.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DoctorConsultListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<DoctorConsult>  list;
	private LayoutInflater mInflater;
	private String[] genders = { "女", "男" };

	public DoctorConsultListAdapter(Context context, List<DoctorConsult> data) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		list = data;
	}

	
	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the count is 0 instead of a crash.
		if(list == null) {
			list = new ArrayList<DoctorConsult>();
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
            convertView = mInflater.inflate(R.layout.doctor_consult_list_item, parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		DoctorConsult doctorConsult = list.get(position);
		// Both details are used without a null check, so every DoctorConsult must carry question
		// and answer info.
		final DoctorConsult.QuestionDetail questionDetail = doctorConsult.getQuestion_info();
		final DoctorConsult.AnswerDetail answerDetail = doctorConsult.getAnswer_info();
		// Sex "男", age 30 and title "肝痛" give "(男 30)肝痛".
		holder.patient_question.setText("(" + questionDetail.getSex() + " " + questionDetail.getAge() + ")" + questionDetail.getTitle());
		holder.doctor_answer.setText(answerDetail.getContent());
		holder.doctor_answer_time.setText(DateUtil.getDateToString(answerDetail.getTime()));
		// 点击后，跳转到咨询的详细界面
		holder.doctor_consult_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = questionDetail.getId();
				Intent intent = new Intent(mContext, UserConsultDetailActivity.class);
				intent.putExtra("id", id);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.patient_question) private TextView patient_question;
		@ViewInject(R.id.doctor_answer) private TextView doctor_answer;
		@ViewInject(R.id.doctor_answer_time) private TextView doctor_answer_time;
		@ViewInject(R.id.doctor_consult_item) private LinearLayout doctor_consult_item;
	}
	
}
