/*
 * Binds VisitDetailBean questions to item_visit_detail rows and keeps typed text in a SparseArray
 * keyed by row position. Each holder records the position it now shows. Its one TextWatcher, added
 * at inflation, stores every edit under that position, and getView restores a row's text from the
 * array. The screen reads answers back through getAnswer.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.VisitDetailBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow-up questions, each row the question and an answer box (visit_et). Typed answers are
 * kept by position, so a recycled row shows its own question's answer and the screen reads every
 * answer back, on screen or not.
 */
public class VisitDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<VisitDetailBean> list;
	private LayoutInflater mInflater;
	/**
	 * Holds one answer per list position. An entry appears once a row has been bound or edited, so
	 * questions never scrolled into view have no entry and read back as "".
	 */
	private SparseArray<String> answers = new SparseArray<String>();

	public VisitDetailAdapter(Context context, List<VisitDetailBean> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	/** The answer typed for the question at position, "" when none. */
	public String getAnswer(int position) {
		return answers.get(position, "");
	}

	@Override
	public int getCount() {
		if (list == null) {
			list = new ArrayList<VisitDetailBean>();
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
			convertView = mInflater.inflate(R.layout.item_visit_detail, parent, false);
			ViewUtils.inject(holder, convertView);
			// The anonymous watcher needs a final reference. Because it reads the position at edit
			// time, a recycled view stores text under the question it currently shows.
			final ViewHolder watched = holder;
			holder.visit_et.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					answers.put(watched.position, s.toString());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This must come before setText below, because setText fires afterTextChanged. Set later,
		// a view moving from row 3 to row 10 would store row 10's answer under position 3.
		holder.position = position;
		holder.visit_tv.setText(list.get(position).getFollow_content());
		// With no stored answer this passes null, which leaves the box empty.
		holder.visit_et.setText(answers.get(position));
		return convertView;
	}

	class ViewHolder {
		private int position;
		@ViewInject(R.id.visit_tv) private TextView visit_tv;
		@ViewInject(R.id.visit_et) private EditText visit_et;
	}

}
