/*
 * Lists the foods a user has selected, showing each one's name, portion and the energy it adds up
 * to. getView reads capacity, size and kcal from each SecondFoodListBean and computes totalKcal.
 * It then calls the registered OnDeleteClickListener with the position each time a row is bound.
 * The holder, capacity, size and totalKcal fields are overwritten on every bind, so they hold the
 * last bound row's values, and getDelete returns that row's delete icon.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.util.Log;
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

public class HasSelectorAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflator;
	private List<SecondFoodListBean> list;
	private float totalKcal;
	private OnDeleteClickListener mCallback;
	private ViewHolder holder;
	private String capacity,size;

	public HasSelectorAdapter(Context context, List<SecondFoodListBean> list) {
		mContext = context;
		this.list = list;
		mInflator = LayoutInflater.from(mContext);
	}


	@Override
	public int getCount() {
		if (list == null) {
			list = new ArrayList<SecondFoodListBean>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			list = new ArrayList<SecondFoodListBean>();
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflator.inflate(R.layout.has_selector_food, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
		SecondFoodListBean bean = list.get(position);
		capacity = bean.getCapacity();
		size = bean.getSize();
		Log.i("hasAdapter", capacity+"---"+size);
		holder.name.setText(bean.getName());
		// kcal must be an integer string; any other text makes Integer.parseInt throw
		// NumberFormatException.
		int kcal = Integer.parseInt(bean.getKcal());
		// A capacity marks a bowl portion scaled from kcal, so "150g" shows 中碗 and turns kcal 120
		// into 180.0. Without a capacity, the entry is weighed in grams instead.
		if(capacity!=null){
			holder.capactity.setVisibility(View.VISIBLE);
			if(capacity.equals("100g")){
				holder.capactity.setText("小碗");
				totalKcal = kcal;
			}else if(capacity.equals("150g")){
				holder.capactity.setText("中碗");
				totalKcal = (float) (kcal*1.5);
			}else if(capacity.equals("200g")){
				holder.capactity.setText("大碗");
				totalKcal = kcal*2;
			}
			holder.size.setText(capacity);
		}else{
			holder.capactity.setVisibility(View.GONE);
			// size is in grams and kcal is per 100 g, so size "250" with kcal 120 gives
			// 250*120/100 = 300.0. size must be a number string here, or Float.parseFloat throws.
			totalKcal = Float.parseFloat(size)*kcal/100;
			holder.size.setText(size+"g");
		}	
		// totalKcal is a float, so the label reads like "300.0Kcal".
		holder.kcal.setText(totalKcal+"Kcal");
		// The callback fires on every bind with the row's position, whether or not the user
		// touched the row.
		if (mCallback != null) {
			mCallback.onFormItemClick(position);
		}
		return convertView;
	}

	public interface OnDeleteClickListener {
		void onFormItemClick(int position);
	}

	public void setOnDeleteClickListener(OnDeleteClickListener callback) {
		mCallback = callback;
	}
	
	public ImageView getDelete(){
		return holder.delete;
	}

	class ViewHolder {
		@ViewInject(R.id.select_food_name)
		private TextView name;
		@ViewInject(R.id.selector_food_kcal)
		private TextView kcal;
		@ViewInject(R.id.selector_food_capactiy)
		private TextView capactity;
		@ViewInject(R.id.selector_food_size)
		private TextView size;
		@ViewInject(R.id.remove_selector_food)
		private ImageView delete;
		
	}
}
