/*
 * Lists the foods of one group with their energy values and a mark for the chosen ones, in rows
 * from item_second_food. Which foods are chosen is kept in each bean's isChecked field, not in the
 * adapter. A caller changes it on the beans, which it can reach through getData, and then
 * refreshes to update the marks.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.SecondFoodListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Foods of one group with their kcal per 100g; selected foods (isChecked 1) show a check mark.
 */
public class SecondFoodListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SecondFoodListBean> list;
	private LayoutInflater mInflater;

	public SecondFoodListAdapter(Context context, List<SecondFoodListBean> data) {
		mContext = context;
		list = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one here, and getData returns that list from then
		// on.
		if (list == null) {
			list = new ArrayList<SecondFoodListBean>();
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

	/**
	 * The list passed in, so the caller's own list and this one are the same object.
	 */
	public List<SecondFoodListBean> getData() {
		// Returns null if the adapter was built with null and getCount has not run yet.
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_second_food, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SecondFoodListBean bean = list.get(position);
		holder.name.setText(bean.getName());
		// The value is joined straight to the unit text, so a kcal of 52 reads 52Kcal/100g.
		holder.kcal.setText(bean.getKcal() + "Kcal/100g");
		// INVISIBLE keeps the mark's space in the layout, so the row's text does not shift when
		// the mark is shown or hidden.
		holder.iv_food.setVisibility(bean.getIsChecked() == 1 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.second_food_name) private TextView name;
		@ViewInject(R.id.kcal) private TextView kcal;
		@ViewInject(R.id.iv_food) private ImageView iv_food;
	}

}
