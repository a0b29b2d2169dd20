/*
 * Searches foods by name on the server and returns the tapped result to the caller. The search
 * view calls onSearch with the keyword. The response replaces the whole list, which the adapter
 * shows, and an item click puts that SecondFoodListBean into the result. onBack from the search
 * view finishes without a result.
 */
package com.zalnetix.liver.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.SecondFoodListAdapter;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.SecondFoodListBean;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CustomSearchView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索食物：点选一条结果后以RESULT_OK返回，"search_word"为选中的食物。
 */
public class SearchFoodActivity extends BaseActivity implements CustomSearchView.SearchViewListener {
	@ViewInject(R.id.food_searchView)
	private CustomSearchView searchView;
	@ViewInject(R.id.food_search_lv)
	private ListView mListView;
	/**
	 * One list is shared by the adapter and the click handler, so a clicked position maps straight
	 * into it. It is cleared and refilled in place, never replaced.
	 */
	private List<SecondFoodListBean> list = new ArrayList<SecondFoodListBean>();
	private SecondFoodListAdapter adapter;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_search);
		ViewUtils.inject(this);
		mContext = this;
		searchView.etInput.setHint("请输入食物名称");
		searchView.setSearchViewListener(this);
		adapter = new SecondFoodListAdapter(mContext, list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent as the result. The bean goes in through putExtra's
				// Serializable or Parcelable overload.
				setResult(RESULT_OK, getIntent().putExtra("search_word", list.get(position)));
				finish();
			}
		});
	}

	@Override
	public void onBack() {
		finish();
	}

	@Override
	public void onSearch(String keyword) {
		// A keyword of only whitespace counts as empty. The trimmed form is also what is sent.
		if (TextUtils.isEmpty(keyword.trim())) {
			ToastUtil.show(mContext, "请输入食物名称");
			return;
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("food_name", keyword.trim());
		mDataInterface.searchFood(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				List<SecondFoodListBean> data = null;
				// A result code other than 1 leaves data null. That clears the list and shows the
				// not-found toast, the same as an empty result.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					data = JSON.parseArray(String.valueOf(response.getInfo()), SecondFoodListBean.class);
				}
				// Old results are cleared first so a new search never mixes with the previous one.
				list.clear();
				if (data != null) {
					list.addAll(data);
				}
				adapter.notifyDataSetChanged();
				if (list.isEmpty()) {
					ToastUtil.show(mContext, "抱歉。。。未找到相关食物");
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

	@Override
	public void onRefreshAutoComplete(String text) {
		// 没有本地词库，不做自动补全
	}
}
