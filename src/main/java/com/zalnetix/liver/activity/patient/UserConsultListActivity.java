/*
 * Loads the signed-in user's consultation list one page at a time. onCreate sets up the title bar,
 * a tappable footer and the adapter, then asks for page 1. Each reply is parsed into ConsultItem
 * rows and added to the list the adapter shares, so notifyDataSetChanged is enough to redraw. The
 * fields page and all_num carry the paging state from the footer tap to the reply callback, and
 * the empty hint is updated after every reply that reaches onSuccess.
 */
package com.zalnetix.liver.activity.patient;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.UserConsultListAdapter;
import com.zalnetix.liver.entity.ConsultItem;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会诊记录：用户提过的问题，每页10条，点底部加载更多；点一条进入会诊详情。
 */
public class UserConsultListActivity extends BaseActivity {
	@ViewInject(R.id.queryListTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.useConsultList)
	private ListView useConsultList;
	@ViewInject(R.id.noConsultHint)
	private LinearLayout noConsultHint;
	/**
	 * Shared with the adapter by reference; the code here only clears it or adds rows to it and
	 * never assigns a new list.
	 */
	private List<ConsultItem> list = new ArrayList<ConsultItem>();
	private UserConsultListAdapter adapter;
	private View footer;
	private Context mContext;
	/**
	 * Last page that returned rows. It moves forward only after a non-empty reply, so after a
	 * failed or empty load the next footer tap asks for the same page again.
	 */
	private int page = 1;
	private int num = 10;
	/**
	 * Total row count from the last non-empty reply. It stays 0 until then, so a footer tap before
	 * the first load shows the all-loaded toast.
	 */
	private int all_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_consult_list);
		ViewUtils.inject(this);
		mContext = this;
		titleBar.setTitle("会诊记录");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		footer = LayoutInflater.from(mContext).inflate(R.layout.list_footer_view, null);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With num 10 and all_num 25: after page 1, 10 < 25 loads page 2; after page 2, 20
				// < 25 loads page 3; after page 3, 30 < 25 is false and the toast appears.
				if (page * num < all_num) {
					initData(page + 1);
				} else {
					ToastUtil.show(mContext, "已全部加载完毕");
				}
			}
		});
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		useConsultList.addFooterView(footer);
		adapter = new UserConsultListAdapter(mContext, list);
		useConsultList.setAdapter(adapter);
		initData(1);
	}

	private void initData(final int toPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		paramsMap.put("page", String.valueOf(toPage));
		paramsMap.put("num", String.valueOf(num));
		// ask_type 1：我提的问题（2是互动过的医生）
		paramsMap.put("ask_type", "1");
		mDataInterface.consultList(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					List<ConsultItem> data = JSON.parseArray(String.valueOf(response.getInfo()), ConsultItem.class);
					if (data != null && data.size() > 0) {
						page = toPage;
						all_num = response.getAll_num();
						// Only a first-page reply clears the old rows, so reloading page 1
						// replaces the list while later pages append; an empty first page leaves
						// the shown rows in place.
						if (page == 1) {
							list.clear();
						}
						list.addAll(data);
						adapter.notifyDataSetChanged();
					}
				}
				// Runs even when the result code is not 1, so the hint always matches the list as
				// it now stands; onFailed does not touch the hint.
				noConsultHint.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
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
}
