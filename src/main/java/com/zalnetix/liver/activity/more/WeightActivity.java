/*
 * Shows the last saved weight figures and today's date, and sends a new weight for the current
 * user. The header values come from the WeightInfoBean stored through SharedPreferencesUtil;
 * nothing is fetched here. Save runs submitWeight, which posts the trimmed input with a time taken
 * from today's date. On result code 1 it calls CalendarUtils.setDelay, stores "updata" as 1, and
 * finishes.
 */
package com.zalnetix.liver.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.WeightInfoBean;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.CalendarUtils;
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 录入体重：提交今天的体重，成功后标记首页需要刷新。
 */
public class WeightActivity extends BaseActivity {
	@ViewInject(R.id.weight_titleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.my_top_weight)
	private TextView my_top_weight;
	@ViewInject(R.id.weight_tv_stand)
	private TextView weight_tv_stand;
	@ViewInject(R.id.weight_BMI)
	private TextView weight_BMI;
	@ViewInject(R.id.weight_time)
	private TextView weight_time;
	@ViewInject(R.id.weight_et)
	private EditText weight_et;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight);
		ViewUtils.inject(this);
		mContext = this;
		titleBar.setTitle("体重");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setRightBtnVisibility(View.VISIBLE);
		titleBar.setRightBtnTxt("保存");
		titleBar.setRightBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitWeight();
			}
		});
		// 首页保存的体重信息
		WeightInfoBean weight = SharedPreferencesUtil.getWeight(mContext);
		// With no saved bean, the three header views keep their layout text.
		if (weight != null) {
			my_top_weight.setText(weight.getWeight_last() + "kg");
			weight_tv_stand.setText("标准体重 " + weight.getStandard_weight() + "kg");
			weight_BMI.setText("BMI " + weight.getBmi());
		}
		// The date shown is the same current date that submitWeight converts and sends.
		weight_time.setText(DateUtil.getCurrentDate());
	}

	private void submitWeight() {
		String weight = weight_et.getText().toString().trim();
		// Only emptiness is checked. The text goes to the server without being parsed as a number.
		if (TextUtils.isEmpty(weight)) {
			ToastUtil.show(mContext, "请输入体重");
			return;
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", LiverApplication.getSavedUserId());
		paramsMap.put("weight", weight);
		// The current date string is turned back into a time value by DateUtil, so the sent time
		// comes from the date alone. Appending "" makes it a string parameter.
		paramsMap.put("add_time", DateUtil.getTime(DateUtil.getCurrentDate()) + "");
		mDataInterface.submitWeight(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					ToastUtil.show(mContext, "提交成功");
					// Both side effects happen only on success, before finish. On any other code
					// the screen stays open with the input kept.
					CalendarUtils.setDelay(mContext);
					SharedPreferencesUtil.putInt(mContext, "updata", 1);
					finish();
				} else {
					ToastUtil.show(mContext, "不好意思，提交体重失败");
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
}
