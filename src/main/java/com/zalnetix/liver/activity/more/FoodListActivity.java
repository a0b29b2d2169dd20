/*
 * Lets the user pick foods from a two-level catalogue and sums their kcal, carbohydrate, protein
 * and fat. It then hands the four totals back to the caller. Categories come from firstFoodList
 * into groupList; tapping one loads that classify_id's foods from secondFoodList into list. Chosen
 * foods collect in selectedFoods, which drives the selected-foods list and every recomputation of
 * the totals. A bean's isChecked flag mirrors membership in selectedFoods and is matched by name
 * whenever category lists or search results are loaded. Request code 1 is shared: AddFoodActivity
 * returns result 100 with size and capacity for the last tapped bean, and SearchFoodActivity
 * returns RESULT_OK with a food to search for.
 */
package com.zalnetix.liver.activity.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.FirstFoodListAdapter;
import com.zalnetix.liver.adapter.HasSelectorAdapter;
import com.zalnetix.liver.adapter.SecondFoodListAdapter;
import com.zalnetix.liver.entity.FirstFoodListBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.SecondFoodListBean;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onFormItemClick is the HasSelectorAdapter callback that wires deletion from the selected-foods
 * list.
 */
public class FoodListActivity extends BaseActivity implements HasSelectorAdapter.OnDeleteClickListener {

	private Context mContext;
	@ViewInject(R.id.addfood_titleBar)
	private MyTitleBar addfood_titleBar;
	private int isChecked = 0;
	@ViewInject(R.id.food_results_lv)
	private ListView mListView;
	private FirstFoodListAdapter mFirstFoodListAdapter;
	@ViewInject(R.id.food_list)
	private NoScrollListView food_group_list;
	@ViewInject(R.id.has_selector_food)
	private NoScrollListView has_selector_food;
	@ViewInject(R.id.icon_right)
	private ImageView icon_right;
	@ViewInject(R.id.icon_bottm)
	private ImageView icon_bottom;
	@ViewInject(R.id.search_food)
	private TextView search_food;
	/**
	 * Built over list, which the network callbacks clear and refill in place instead of replacing,
	 * so the adapter keeps seeing the current foods after notifyDataSetChanged.
	 */
	private SecondFoodListAdapter mSecondFoodListAdapter;
	// 分组数据列表
	private List<FirstFoodListBean> groupList = new ArrayList<FirstFoodListBean>();
	// 每个组中的孩子列表数据
	private List<SecondFoodListBean> list = new ArrayList<SecondFoodListBean>();
	@ViewInject(R.id.total_kcal)
	private TextView total_kcal;
	@ViewInject(R.id.total_fat)
	private TextView total_fat;
	@ViewInject(R.id.total_carbohydrate)
	private TextView total_carbohydrate;
	@ViewInject(R.id.total_protein)
	private TextView total_protein;
	private int checked = 0; // 0表示显示向下箭头并收起已选列表，1表示显示向右箭头并展开已选列表。
	private HasSelectorAdapter hasselectoradapter;
	/**
	 * Backs hasselectoradapter and is the only input to setTotalData. Entries are removed by name
	 * or by index, and are added from result 100 or from the stored preselection.
	 */
	private List<SecondFoodListBean> selectedFoods = new ArrayList<SecondFoodListBean>();
	/**
	 * The last tapped food. onActivityResult's result-100 branch writes size, capacity and the
	 * checked flag into this object, so it must have been set by a tap before AddFoodActivity
	 * returns.
	 */
	private SecondFoodListBean bean;
	private String size;
	private String capacity;
	/**
	 * Category id and food name stored by another screen, read in onResume and used by initData
	 * and initSecondData to preselect a food.
	 */
	private String mClassifyId;
	private String mName;
	/**
	 * Scratch values reused by setTotalData for each bean it sums.
	 */
	private float kcal;
	private float carbohydrate;
	private float protein;
	private float fat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_list);
		// Must run before initView, because the views used there are filled in by @ViewInject.
		ViewUtils.inject(this);
		mContext = this;
		// Adapters are created here before initData starts its request, so the success callback
		// can notify them.
		initView();
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		mDataInterface.firstFoodList(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Only result code 1 is parsed. Any other code just closes the loading dialog.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
				    Response response = JSON.parseObject(t.toString(), Response.class);
					List<FirstFoodListBean> data = JSON.parseArray(response.getInfo().toString(), FirstFoodListBean.class);
					if (data != null && data.size() > 0) {
						// Appended into the adapter's backing list, not replaced.
						groupList.addAll(data);
						mFirstFoodListAdapter.notifyDataSetChanged();
						// Without a stored category, the first category's foods are loaded.
						// Otherwise the stored one is loaded so the preselection in initSecondData
						// can find its food.
						if(TextUtils.isEmpty(mClassifyId)){
							initSecondData(groupList.get(0).getId());
						}else{
							initSecondData(mClassifyId);
						}
					}

				}
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});

	}

	private void initView() {
		addfood_titleBar.setTitle("饮食");
		addfood_titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mFirstFoodListAdapter = new FirstFoodListAdapter(mContext, groupList);
		food_group_list.setAdapter(mFirstFoodListAdapter);
		food_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// clickPosition records the tapped category for the adapter. Tapping the current
				// category still reloads its foods.
				if (position != mFirstFoodListAdapter.clickPosition) {
					mFirstFoodListAdapter.clickPosition = position;
				}
				mFirstFoodListAdapter.notifyDataSetChanged();
				String classify_id = groupList.get(position).getId();
				initSecondData(classify_id);
			}
		});
		hasselectoradapter = new HasSelectorAdapter(mContext, selectedFoods);
		has_selector_food.setAdapter(hasselectoradapter);
		hasselectoradapter.setOnDeleteClickListener(this);
		mSecondFoodListAdapter = new SecondFoodListAdapter(mContext, list);
		mListView.setAdapter(mSecondFoodListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Whether tapping a food opens it or unselects it depends on the isChecked flag.
				// Unselecting matches selected entries by name, so all same-named entries should
				// leave selectedFoods together.
				bean = mSecondFoodListAdapter.getData().get(position);
				if (bean.getIsChecked() == 0) {// 表示这个食物没有被选中
					Intent intent = new Intent(mContext, AddFoodActivity.class);
					intent.putExtra("secondfood", bean);
					// Request code 1. The chosen size and capacity come back as result 100 in
					// onActivityResult.
					startActivityForResult(intent, 1);
				} else {
					bean.setIsChecked(0);
					if (selectedFoods != null && selectedFoods.size() > 0) {
						// Removing inside a forward loop shifts later entries down, so the index
						// steps back to compare the entry that moved into the removed slot.
						for (int i = 0; i < selectedFoods.size(); i++) {
							if (selectedFoods.get(i).getName().equals(list.get(position).getName())) {
								selectedFoods.remove(i--);
							}
						}
						// Totals are recomputed over the whole remaining selection, not adjusted
						// by the removed food.
						setTotalData(selectedFoods);
					}
				}
				mSecondFoodListAdapter.notifyDataSetChanged();
				hasselectoradapter.notifyDataSetChanged();
			}
		});
	}
	//获取第二级食物列表
	@SuppressWarnings("unchecked")
	private void initSecondData(String id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("classify_id", id);
		mDataInterface.secondFoodList(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
				    Response response = JSON.parseObject(t.toString(), Response.class);
					// An empty info string is reported as no data, and the previous list stays
					// shown.
					if (TextUtils.isEmpty(response.getInfo().toString())) {
						ToastUtil.show(mContext, "不好意思，暂无更多数据");
					} else {
						List<SecondFoodListBean> data = JSON.parseArray(response.getInfo().toString(), SecondFoodListBean.class);
						if (data != null && data.size() > 0) {
							// Cleared only once the new category has at least one food, so an
							// empty response leaves the previous foods on screen.
							list.clear();
							// Foods already in selectedFoods are flagged as selected by name, so
							// switching categories keeps the checkmarks.
							if (selectedFoods != null && selectedFoods.size() > 0) {
								// 标记已经选过的食物
								for (int i = 0; i < data.size(); i++) {
									for (int j = 0; j < selectedFoods.size(); j++) {
										if (data.get(i).getName().equals(selectedFoods.get(j).getName())) {
											data.get(i).setIsChecked(1);
										}
									}
								}
							}
							list.addAll(data);
							// When a category and name were stored by another screen, the matching
							// food is preselected with the stored size and capacity and added to
							// selectedFoods once: the name is then forgotten, so later loads of the
							// category do not add it again.
							if(!TextUtils.isEmpty(mClassifyId)){
								for (int i = 0; i < list.size(); i++) {
									if(list.get(i).getName().equals(mName)){
										SecondFoodListBean listBean = list.get(i);
										// Size and capacity for the preselected food come from
										// shared preferences, not from AddFoodActivity.
										String size = SharedPreferencesUtil.getString(mContext, "size");
										String capacity = SharedPreferencesUtil.getString(mContext, "capacity");
										listBean.setSize(size);
										listBean.setCapacity(capacity);
										list.get(i).setIsChecked(1);
										selectedFoods.add(list.get(i));
									}
								}
								mName = null;
								// Runs even when no food matched mName, which simply re-shows the
								// current totals.
								setTotalData(selectedFoods);
							}
							mSecondFoodListAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// Any result code other than 1 keeps the current list and only shows a
					// message.
					ToastUtil.show(mContext, "不好意思，暂无更多数据");
				}

			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	@OnClick(R.id.search_food)
	private void searchFood(View v) {
		// Shares request code 1 with AddFoodActivity. The search screen answers with RESULT_OK and
		// a "search_word" extra.
		Intent intent = new Intent(mContext, SearchFoodActivity.class);
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.add_food)
	private void addFood(View v) {
		// The totals are read back from the TextViews as setTotalData formatted them, and passed
		// on as strings.
		String kcal = total_kcal.getText().toString().trim();
		String carbohydrate = total_carbohydrate.getText().toString().trim();
		String fat = total_fat.getText().toString().trim();
		String protein = total_protein.getText().toString().trim();
		// DecimalFormat(".00") renders a zero total as ".00". The literal "0" is also treated as
		// nothing chosen.
		if (kcal.equals("0") || kcal.equals(".00")) {
			ToastUtil.show(mContext, "请先选择食物,再添加，谢谢！");
		} else {
			Intent intent = new Intent(mContext, DietActivity.class);
			// Result code 123 carries the four totals back to the caller under the total_* extra
			// keys.
			setResult(123, intent);
			intent.putExtra("total_Kcal", kcal);
			intent.putExtra("total_carbohydrate", carbohydrate);
			intent.putExtra("total_fat", fat);
			intent.putExtra("total_protein", protein);
			finish();
		}
	}

	/**
	 * Request 1 is shared by the search screen and the add screen. RESULT_OK carries a searched
	 * food and result 100 carries size and capacity for the last tapped bean.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent are ignored for both screens.
		if (requestCode == 1 && data != null) {
			switch (resultCode) {
			case RESULT_OK:
				SecondFoodListBean search_word = (SecondFoodListBean) data.getSerializableExtra("search_word");
				if (search_word != null) {
					initSearchFood(search_word.getName());
				}
				break;
			case 100:
					size = data.getStringExtra("size");
					capacity = data.getStringExtra("capacity");
					bean.setCapacity(capacity);
					bean.setSize(size);
					bean.setIsChecked(1);
					// The tapped bean itself is added, so the object shown in list and the entry
					// in selectedFoods are the same object.
					selectedFoods.add(bean);
					setTotalData(selectedFoods);
					mSecondFoodListAdapter.notifyDataSetChanged();
					hasselectoradapter.notifyDataSetChanged();
                break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick(R.id.selector_food)
	private void showSelectorFood(View v) {
		// checked toggles between 0 (arrow down, list hidden) and 1 (arrow right, list shown) on
		// each tap.
		if (checked == 0) {
			icon_bottom.setVisibility(View.GONE);
			icon_right.setVisibility(View.VISIBLE);
			has_selector_food.setVisibility(View.VISIBLE);
			checked = 1;
		} else {
			icon_bottom.setVisibility(View.VISIBLE);
			icon_right.setVisibility(View.GONE);
			has_selector_food.setVisibility(View.GONE);
			checked = 0;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onFormItemClick(final int position) {
		hasselectoradapter.getDelete().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedFoods != null && selectedFoods.size() > 0) {
					for (SecondFoodListBean bean : list) {
						// Foods in the current second-level list are unchecked by name, so the
						// flag stays in step with selectedFoods.
						if (bean.getName().equals(selectedFoods.get(position).getName())) {
							bean.setIsChecked(0);
						}
					}
					// Removed by index after the shown foods with the same name have been
					// unchecked. The name lookup needs the entry still present.
					selectedFoods.remove(position);
					setTotalData(selectedFoods);
				}
				hasselectoradapter.notifyDataSetChanged();
				mSecondFoodListAdapter.notifyDataSetChanged();

			}
		});
	}

	/**
	 * Rebuilds the four totals from the given list on each call and writes them, formatted, into
	 * the total TextViews.
	 */
	private void setTotalData(List<SecondFoodListBean> selectedFoods) {
		float total_kcal_num = 0;
		float total_carbohydrate_num = 0;
		float total_protein_num = 0;
		float total_fat_num = 0;
		for (SecondFoodListBean bean : selectedFoods) {
			// kcal, carbohydrate, protein and fat are fields, reset for each bean, so a value that
			// fails to parse counts as 0 (with those after it) instead of the previous food's.
			kcal = carbohydrate = protein = fat = 0;
			try {
				kcal = Float.parseFloat(bean.getKcal());
				carbohydrate = Float.parseFloat(bean.getCarbohydrate());
				protein = Float.parseFloat(bean.getProtein());
				fat = Float.parseFloat(bean.getFat());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
				// A preset capacity scales the per-100 g values. For example, "150g" with kcal
				// "80" adds 80 × 1.5 = 120. A capacity other than 100g, 150g or 200g adds nothing.
				if (bean.getCapacity() != null) {
					if (bean.getCapacity().equals("100g")) {
						total_kcal_num += kcal;
						total_carbohydrate_num += carbohydrate;
						total_protein_num += protein;
						total_fat_num += fat;
					} else if (bean.getCapacity().equals("150g")) {
						total_kcal_num += kcal * 1.5;
						total_carbohydrate_num += carbohydrate * 1.5;
						total_protein_num += protein * 1.5;
						total_fat_num += fat * 1.5;
					} else if (bean.getCapacity().equals("200g")) {
						total_kcal_num += kcal * 2;
						total_carbohydrate_num += carbohydrate * 2;
						total_protein_num += protein * 2;
						total_fat_num += fat * 2;
					}
				} else {
					// Without a capacity, size is taken as grams and scales the per-100 g values.
					// For example, size "250" with kcal "52" adds 250 × 52 / 100 = 130.
					total_kcal_num += Float.parseFloat(bean.getSize()) * kcal / 100;
					total_carbohydrate_num += Float.parseFloat(bean.getSize()) * carbohydrate / 100;
					total_protein_num += Float.parseFloat(bean.getSize()) * protein / 100;
					total_fat_num += Float.parseFloat(bean.getSize()) * fat / 100;
				}
		}
		// The ".00" pattern drops a leading zero, so 130 shows as "130.00", 0.5 as ".50" and 0 as
		// ".00".
		total_kcal.setText(new DecimalFormat(".00").format(total_kcal_num) + "");
		total_carbohydrate.setText(new DecimalFormat(".00").format(total_carbohydrate_num) + "");
		total_protein.setText(new DecimalFormat(".00").format(total_protein_num) + "");
		total_fat.setText(new DecimalFormat(".00").format(total_fat_num) + "");
	}

	@SuppressWarnings("unchecked")
	private void initSearchFood(String search_text) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("food_name", search_text);
		mDataInterface.searchFood(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				// Result code 1 with unparseable info lands in the catch below and shows the same
				// not-found message as other codes.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
				    Response response = JSON.parseObject(t.toString(), Response.class);
					try {
						List<SecondFoodListBean> bean = JSON.parseArray(response.getInfo().toString(),
						        SecondFoodListBean.class);
						// Search results replace the shown list; foods already in selectedFoods are
						// flagged as selected by name, as in a category's list.
						if (bean != null && bean.size() > 0) {
							// Search results replace the category's foods in the shown list. A
							// later category tap reloads them.
							list.clear();
							for (SecondFoodListBean food : bean) {
								for (SecondFoodListBean chosen : selectedFoods) {
									if (food.getName().equals(chosen.getName())) food.setIsChecked(1);
								}
							}
							list.addAll(bean);
							mSecondFoodListAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						ToastUtil.show(mContext, "抱歉。。。未找到相关食物");
					}
				} else {
					ToastUtil.show(mContext, "抱歉。。。未找到相关食物");
				}

			}
			
			// Unlike the catalogue requests, searching shows no loading dialog.
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailed(int resultCode, String errorMsg) {
				ToastUtil.show(mContext, errorMsg);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate. At that point groupList may still be empty, because
		// initData's request is asynchronous, so no category position is matched here.
		mClassifyId = SharedPreferencesUtil.getString(mContext, "mClassify_id");
		mName = SharedPreferencesUtil.getString(mContext, "mName");
		// The mClassifyId field keeps its value after this block. A firstFoodList success that
		// arrives later therefore also loads the stored category.
		if(mClassifyId!=null){
			for(int i=0;i<groupList.size();i++){
				if(groupList.get(i).getId().equals(mClassifyId)){
					mFirstFoodListAdapter.clickPosition=i;
				}
			}
			mFirstFoodListAdapter.notifyDataSetChanged();
			initSecondData(mClassifyId);
			// Only the stored category is cleared here, so the next resume does not reload it.
			// mName is cleared inside initSecondData after the preselection runs.
			SharedPreferencesUtil.putString(mContext, "mClassify_id", null);
		}
	}
}
