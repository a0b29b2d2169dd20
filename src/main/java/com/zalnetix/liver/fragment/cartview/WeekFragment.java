/*
 * Shows one week of weight, step or diet figures as a line chart, with seven day labels along the
 * bottom and five value labels up the side. onActivityCreated reads the type from the arguments
 * and starts one request through DataInterface. The listener shows a loading dialog when the
 * request starts. On success it parses the reply and usually posts the parsed list to the handler,
 * under the message code that matches the type. The handler appends week labels and values to the
 * shared lists, fills the day labels, gets an axis maximum from CalendarUtils.getAxisMax and
 * passes it with the values to the chart, while setY spreads that maximum over the side labels.
 */
package com.zalnetix.liver.fragment.cartview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.DietShowBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.StepShowBean;
import com.zalnetix.liver.entity.WeightShowBean;
import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.CalendarUtils;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.LineChart;
import com.zalnetix.liver.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekFragment extends Fragment {

	private Context mContext;
	private DataInterface mDataInterface;
	private LoadingDialog mLoadingDialog;

	@ViewInject(R.id.my_linechart)
	private LineChart my_linechart;

	@ViewInject(R.id.y_tv1)
	private TextView y_tv1;
	@ViewInject(R.id.y_tv2)
	private TextView y_tv2;
	@ViewInject(R.id.y_tv3)
	private TextView y_tv3;
	@ViewInject(R.id.y_tv4)
	private TextView y_tv4;
	@ViewInject(R.id.y_tv5)
	private TextView y_tv5;

	@ViewInject(R.id.tv_week1)
	private TextView tv_week1;
	@ViewInject(R.id.tv_week2)
	private TextView tv_week2;
	@ViewInject(R.id.tv_week3)
	private TextView tv_week3;
	@ViewInject(R.id.tv_week4)
	private TextView tv_week4;
	@ViewInject(R.id.tv_week5)
	private TextView tv_week5;
	@ViewInject(R.id.tv_week6)
	private TextView tv_week6;
	@ViewInject(R.id.tv_week7)
	private TextView tv_week7;

	/**
	 * The handler writes entry i to tvs[size - 1 - i], so with seven entries entry 0 lands on
	 * tv_week7 and entry 6 on tv_week1.
	 */
	private TextView[] tvs;

	/**
	 * The type picks the data set: 1 for weight, 2 for steps, 3 for diet. Any other value leaves
	 * the fragment showing its layout only. It is kept in the arguments, so a fragment that the
	 * framework re-creates through the empty constructor keeps it.
	 */
	public WeekFragment(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	public WeekFragment() {
	}

	/**
	 * Copied from the arguments in onActivityCreated, where it picks the loader and the default
	 * side labels.
	 */
	int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_week, container, false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Injection has to come before the array is built, because it fills the @ViewInject
		// fields; the array would otherwise hold nulls.
		ViewUtils.inject(this, getView());
		tvs = new TextView[]{tv_week1, tv_week2, tv_week3, tv_week4, tv_week5, tv_week6, tv_week7};
		mContext = this.getActivity();
		type = getArguments().getInt("type");
		// A re-created view loads its data again, so the lists start empty.
		listweek.clear();
		listweight.clear();
		liststep.clear();
		listdiet.clear();
		mDataInterface = DataInterface.getInstance();
		// The dialog is created before any request starts, because each listener's onStart shows
		// it.
		LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext);
		mLoadingDialog = builder.create();
		if (type == 1) {
			initWeightData();
		} else if (type == 2) {
			// Steps and diet start with side labels of 1000 to 5000, and setY keeps them until it
			// gets a nonzero maximum; weight keeps the layout's own labels.
			y_tv1.setText("1000");
			y_tv2.setText("2000");
			y_tv3.setText("3000");
			y_tv4.setText("4000");
			y_tv5.setText("5000");
			initStepData();
		} else if (type == 3) {
			y_tv1.setText("1000");
			y_tv2.setText("2000");
			y_tv3.setText("3000");
			y_tv4.setText("4000");
			y_tv5.setText("5000");
			initDietData();
		}
	}
	/**
	 * Sends uid and day_type "week". A result code of 1 parses the reply's info array into
	 * WeightShowBean items, and any other code shows a toast and posts null. If the Response
	 * itself parses to null, the method returns without posting, so the chart is never filled.
	 */
	private void initWeightData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", LiverApplication.getSavedUserId());
		paramsMap.put("day_type", "week");
		mDataInterface.getWeightData(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				List<WeightShowBean> showBean = null;
				// The code is read from the raw text before the full Response parse is tried.
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					if (response == null) {
						ToastUtil.show(mContext, "暂无数据");
						return;
					}
					showBean = JSON.parseArray(response.getInfo().toString(), WeightShowBean.class);
				} else {
					ToastUtil.show(mContext, "暂无数据");
				}
				// The Handler was created with the default constructor, so it runs handleMessage
				// on the Looper of the thread that built the fragment.
				handler.obtainMessage(WEIGHTDATA, showBean).sendToTarget();
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				// A failure still posts a message, so the day labels become visible and the chart
				// is drawn from whatever the lists already hold.
				handler.obtainMessage(WEIGHTDATA, null).sendToTarget();
				ToastUtil.show(mContext, errorMsg);
			}

		});
	}

	/**
	 * Same flow as initWeightData, but with StepShowBean items and the SPORTDATA code.
	 */
	private void initStepData() {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", LiverApplication.getSavedUserId());
		paramsMap.put("day_type", "week");
		mDataInterface.getStepData(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				List<StepShowBean> showBean = null;
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					if (response == null) {
						ToastUtil.show(mContext, "暂无数据");
						return;
					}
					showBean = JSON.parseArray(response.getInfo().toString(), StepShowBean.class);
				} else {
					ToastUtil.show(mContext, "暂无数据");
				}
				handler.obtainMessage(SPORTDATA, showBean).sendToTarget();
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				handler.obtainMessage(SPORTDATA, null).sendToTarget();
				ToastUtil.show(mContext, errorMsg);
			}

		});
	}

	/**
	 * Same flow as initWeightData, but with DietShowBean items and the DIETDATA code.
	 */
	private void initDietData() {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", LiverApplication.getSavedUserId());
		paramsMap.put("day_type", "week");
		mDataInterface.getDietData(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				List<DietShowBean> showBean = null;
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					if (response == null) {
						ToastUtil.show(mContext, "暂无数据");
						return;
					}
					showBean = JSON.parseArray(response.getInfo().toString(), DietShowBean.class);
				} else {
					ToastUtil.show(mContext, "暂无数据");
				}
				handler.obtainMessage(DIETDATA, showBean).sendToTarget();
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				handler.obtainMessage(DIETDATA, null).sendToTarget();
				ToastUtil.show(mContext, errorMsg);
			}

		});
	}

	/**
	 * These lists are shared across messages and are cleared only when the view is created.
	 */
	List<String> listweek = new ArrayList<String>();
	List<String> listweight = new ArrayList<String>();
	List<String> liststep = new ArrayList<String>();
	List<String> listdiet = new ArrayList<String>();

	/**
	 * These codes match the type values 1, 2 and 3, so each request's reply reaches its own case.
	 */
	protected static final int WEIGHTDATA = 1;
	protected static final int SPORTDATA = 2;
	protected static final int DIETDATA = 3;

	/**
	 * Every case follows the same steps: append the entries, lay out the day labels, compute the
	 * axis maximum, set the side labels and feed the chart.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 体重
				case WEIGHTDATA:
					List<WeightShowBean> mshowBean = (List<WeightShowBean>) msg.obj;
					// A null or empty list adds nothing, so the labels below reflect only what the
					// lists already held.
					if (mshowBean != null && mshowBean.size() > 0) {
						for (int i = 0; i < mshowBean.size(); i++) {
							String mWeek = mshowBean.get(i).getWeek();
							String weight = mshowBean.get(i).getWeight();
							listweek.add(mWeek);
							listweight.add(weight);
						}
					}
					// listweek is cleared only when the view is created, so a second message adds
					// its labels to the ones already there instead of replacing them.
					if (listweek != null && listweek.size() > 0) {
						for (int i = 0; i < listweek.size(); i++) {
							tvs[listweek.size() - 1 - i].setText(listweek.get(i));
							tvs[listweek.size() - 1 - i].setVisibility(View.VISIBLE);
						}
					} else {
						// With no week labels, all seven views are made visible and keep the
						// layout's text.
						for (int j = 0; j < tvs.length; j++) {
							tvs[j].setVisibility(View.VISIBLE);
						}
					}
					// The number passed with the list differs per data set: 2 here, 1 for steps, 3
					// for diet.
					int result2 = CalendarUtils.getAxisMax(listweight, 2);
					setY(result2);
					// The chart gets the same maximum as setY, so its scale lines up with the side
					// labels.
					my_linechart.setWeightData(result2, listweight);
					break;
				// 运动
				case SPORTDATA:
					List<StepShowBean> mShowBean = (List<StepShowBean>) msg.obj;
					if (mShowBean != null && mShowBean.size() > 0) {
						for (int i = 0; i < mShowBean.size(); i++) {
							String step = mShowBean.get(i).getStep();
							String mWeek = mShowBean.get(i).getWeek();
							listweek.add(mWeek);
							liststep.add(step);
						}
					}
					if (listweek != null && listweek.size() > 0) {
						for (int i = 0; i < listweek.size(); i++) {
							tvs[listweek.size() - 1 - i].setText(listweek.get(i));
							tvs[listweek.size() - 1 - i].setVisibility(View.VISIBLE);
						}
					} else {
						for (int j = 0; j < tvs.length; j++) {
							tvs[j].setVisibility(View.VISIBLE);
						}

					}
					int result = CalendarUtils.getAxisMax(liststep, 1);
					setY(result);
					my_linechart.setStepData(result, liststep);
					break;
				// 饮食
				case DIETDATA:
					List<DietShowBean> mShowdiet = (List<DietShowBean>) msg.obj;
					if (mShowdiet != null && mShowdiet.size() > 0) {
						for (int i = 0; i < mShowdiet.size(); i++) {
							String kcal = mShowdiet.get(i).getKcal();
							String mWeek = mShowdiet.get(i).getWeek();
							listweek.add(mWeek);
							listdiet.add(kcal);
						}
					}
					if (listweek != null && listweek.size() > 0) {
						for (int i = 0; i < listweek.size(); i++) {
							tvs[listweek.size() - 1 - i].setText(listweek.get(i));
							tvs[listweek.size() - 1 - i].setVisibility(View.VISIBLE);
						}
					} else {
						for (int j = 0; j < tvs.length; j++) {
							tvs[j].setVisibility(View.VISIBLE);
						}

					}
					int result3 = CalendarUtils.getAxisMax(listdiet, 3);
					setY(result3);
					my_linechart.setDietData(result3, listdiet);
					break;
			}
		}
	};

	/**
	 * Divides the maximum into fifths with integer division. 5000 gives 1000, 2000, 3000, 4000 and
	 * 5000. 47 gives 9, 18, 27, 36 and 47, so the top step can be larger than the others. A
	 * maximum of 0 leaves the current labels as they are.
	 */
	public void setY(int result) {
		if (result != 0) {
			y_tv1.setText(String.valueOf(result / 5));
			y_tv2.setText(String.valueOf(result / 5 * 2));
			y_tv3.setText(String.valueOf(result / 5 * 3));
			y_tv4.setText(String.valueOf(result / 5 * 4));
			y_tv5.setText(String.valueOf(result));
		}
	}
}
