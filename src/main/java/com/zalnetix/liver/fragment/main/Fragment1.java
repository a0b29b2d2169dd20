/*
 * Shows the home health record: once the hosting activity exists it binds views, borrows the data
 * interface and loading dialog from MainActivity, labels both charts with the last seven days and
 * requests the home-page data for the saved user. The response listener parses the JSON into a
 * HealthInfoBean, packs its parts into a Bundle and posts it to a Handler, which fills the text
 * views and charts and copies several values into shared preferences. Click handlers open the add
 * and check screens, passing the seven date strings along. customData must run after view
 * injection because it writes to injected date labels.
 */
package com.zalnetix.liver.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.MainActivity;
import com.zalnetix.liver.activity.more.CheckDietActivity;
import com.zalnetix.liver.activity.more.CheckSportActivity;
import com.zalnetix.liver.activity.more.CheckWeightActivity;
import com.zalnetix.liver.activity.more.DietActivity;
import com.zalnetix.liver.activity.more.SportActivity;
import com.zalnetix.liver.activity.more.WeightActivity;
import com.zalnetix.liver.activity.patient.UserUpdateNextActivity;
import com.zalnetix.liver.entity.DietBean;
import com.zalnetix.liver.entity.HealthInfoBean;
import com.zalnetix.liver.entity.IntakeInfoBean;
import com.zalnetix.liver.entity.RecommendIntakeBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.StepListBean;
import com.zalnetix.liver.entity.Step_Info;
import com.zalnetix.liver.entity.SuggestInfoBean;
import com.zalnetix.liver.entity.TipInfo;
import com.zalnetix.liver.entity.WeightInfoBean;
import com.zalnetix.liver.entity.WeightListBean;
import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.CalendarUtils;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.LoadingDialog;
import com.zalnetix.liver.widget.MyCharView;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 首页
public class Fragment1 extends Fragment {
	@ViewInject(R.id.f1_titleBar)
	private MyTitleBar titleBar;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the layout's own layout_ attributes are not applied; views are bound
		// later in onActivityCreated, not here.
		return inflater.inflate(R.layout.fragment1, null, false);
	}

	/**
	 * mContext, mInflater, mDataInterface and mLoadingDialog are set in onActivityCreated. The
	 * last two are objects owned by the hosting MainActivity and shared with it.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private DataInterface mDataInterface;
	private LoadingDialog mLoadingDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		mContext = getActivity();
		mInflater = LayoutInflater.from(mContext);
		// The cast throws ClassCastException if this fragment is hosted by any activity other than
		// MainActivity.
		mDataInterface = ((MainActivity) getActivity()).getDataInterface();
		mLoadingDialog = ((MainActivity) getActivity()).getLoadingDialog();

		// 设置标题栏
		titleBar.setTitle("健康档案");
		titleBar.setLeftBtnVisibility(View.GONE);

		// datas must be filled before any response arrives, because the handler hands it to both
		// charts and the check screens send it as an extra.
		datas = customData();
		// 加载数据
		initView();

	}

	/**
	 * Sends the home-page request and hands the result to the handler; called once on creation and
	 * again from onResume when the "updata" flag is 1.
	 */
	private void initView() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The home page data is requested per user. The uid is taken from
		// LiverApplication.getSavedUserId().
		paramsMap.put("uid", LiverApplication.getSavedUserId());
		// onStart shows the shared loading dialog; both onSuccess and onFailed dismiss it, so each
		// request shows it only once.
		mDataInterface.getHomePageSet(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				mLoadingDialog.dismiss();
				// Only result code 1 counts as success; any other code gives a debug toast and
				// leaves the screen unchanged.
				int code = JsonUtil.getResultCode(result.toString());
				if (code == 1) {// 数据请求成功
					Response response = JSON.parseObject(result.toString(),
							Response.class);
					// An empty info string means there is no record for this user, so nothing is
					// parsed and the views keep their current text.
					if (response.getInfo().toString().equals("")) {// info为空字符串
						ToastUtil.debug(mContext, "暂无数据");
					} else {// info为Json格式数据

						// info is turned back into a string and parsed a second time, now into the
						// nested HealthInfoBean whose getters supply each section below.
						HealthInfoBean healthInfo = JSON.parseObject(response
								.getInfo().toString(), HealthInfoBean.class);
						IntakeInfoBean intake_info = healthInfo
								.getIntake_info();
						DietBean dietInfo = healthInfo.getRecommend();
						RecommendIntakeBean recommend_intakeInfo = healthInfo
								.getRecommend_intake();
						Step_Info step_info = healthInfo.getStep_info();
						List<StepListBean> stepListInfo = healthInfo
								.getStep_list();
						SuggestInfoBean suggest_info = healthInfo
								.getSuggest_info();
						WeightInfoBean weightInfo = healthInfo
								.getWeight_info();
						List<WeightListBean> weightListInfo = healthInfo
								.getWeight_list();
						TipInfo tip_info = healthInfo.getTip_info();
						/**
						 * 通过Handler把数据交给主线程更新界面
						 */
						Message msg = handler.obtainMessage();
						msg.what = INTAKEINFO;
						Bundle bundle = new Bundle();
						bundle.putSerializable("intake_info", intake_info);
						bundle.putSerializable("dietInfo", dietInfo);
						bundle.putSerializable("recommend_intakeInfo",
								recommend_intakeInfo);
						bundle.putSerializable("step_info", step_info);
						bundle.putSerializable("suggest_info", suggest_info);
						bundle.putSerializable("weightInfo", weightInfo);
						// These casts need the parsed lists to be ArrayList instances; any other
						// List type would throw ClassCastException before the message is sent.
						bundle.putParcelableArrayList("weightListInfo",
								(ArrayList<WeightListBean>) weightListInfo);
						bundle.putParcelableArrayList("stepListInfo",
								(ArrayList<StepListBean>) stepListInfo);
						bundle.putSerializable("tip_info", tip_info);
						msg.obj = bundle;
						msg.sendToTarget();
					}
				} else {
					ToastUtil.debug(mContext, "数据请求失败");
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

	/**
	 * The only message code the handler acts on; any other what value is ignored.
	 */
	protected static final int INTAKEINFO = 0x000;
	/**
	 * Kept as fields rather than locals so checkDiet can pass the latest intake values on; each
	 * new message overwrites them.
	 */
	private IntakeInfoBean intake_info;
	private DietBean dietInfo;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INTAKEINFO:
				Bundle bundle = (Bundle) msg.obj;
				intake_info = (IntakeInfoBean) bundle
						.get("intake_info");
				dietInfo = (DietBean) bundle.get("dietInfo");
				RecommendIntakeBean recommend_intakeInfo = (RecommendIntakeBean) bundle
						.get("recommend_intakeInfo");
				Step_Info step_info = (Step_Info) bundle.get("step_info");
				SuggestInfoBean suggest_info = (SuggestInfoBean) bundle
						.get("suggest_info");
				WeightInfoBean weightInfo = (WeightInfoBean) bundle
						.get("weightInfo");
				List<StepListBean> stepListInfo = (List<StepListBean>) bundle
						.get("stepListInfo");
				List<WeightListBean> weightListInfo = (List<WeightListBean>) bundle
						.get("weightListInfo");
				TipInfo tip_info = (TipInfo) bundle.get("tip_info");
				// 热量摄入
				if (intake_info != null) {
					tv1_breakfast.setText(intake_info.getBreakfast_intake() + "");
					tv1_lunch.setText(intake_info.getLunch_intake() + "");
					tv1_dinner.setText(intake_info.getDinner_intake() + "");

					// The three meal values are summed as a float, so 300, 500 and 400 display as
					// "1200.0".
					Float tot = intake_info.getBreakfast_intake()
							+ intake_info.getLunch_intake()
							+ intake_info.getDinner_intake();
					totle_diet_kcal.setText(tot + "");
				}
				// 推荐饮食
				if (dietInfo != null) {
					SharedPreferencesUtil.saveDiet(mContext, dietInfo);// 推荐饮食存到共享参数中
					tv_breakfast.setText(dietInfo.getBreakfast());
					tv_lunch.setText(dietInfo.getLunch());
					tv_dinner.setText(dietInfo.getDinner());
				}
				// 建模热量推荐
				if (recommend_intakeInfo != null) {
					tv2_breakfast.setText(recommend_intakeInfo.getBreakfast()
							+ "");
					tv2_lunch.setText(recommend_intakeInfo.getLunch() + "");
					tv2_dinner.setText(recommend_intakeInfo.getDinner() + "");
				}

				// 运动步数-昨日
				if (step_info != null) {
					// Stored under the key "stepinfo" before display, so the stored value is
					// always the latest loaded step count.
					SharedPreferencesUtil.putFloat(mContext, "stepinfo",
							step_info.getStep_last());
					m_tv_step.setText((int) step_info.getStep_last() + "");
					DecimalFormat dc = new DecimalFormat("0.00");
					// Calories are steps divided by 27, shown to two decimals: 5400 steps gives
					// "消耗200.00Kcal". At zero steps the label keeps its previous text.
					if(step_info.getStep_last()!=0){
						m_tv_kcal.setText("消耗"+dc.format(step_info.getStep_last()/27)+"Kcal");
					}
				}
				// 建议
				if (suggest_info != null) {
					tv_weight_suggest.setText("健康建议："
							+ suggest_info.getSuggest_weight_msg());
					tv_sport_suggest.setText("健康建议："
							+ suggest_info.getSuggest_step_msg());
				}
				// 体重-昨日
				if (weightInfo != null) {
					SharedPreferencesUtil.saveWeight(mContext, weightInfo);// 体重数据存到共享参数中
					m_tv_weight.setText(weightInfo.getWeight_last() + "");
					SharedPreferencesUtil.putFloat(mContext, "BMI",
							weightInfo.getBmi());// BMI存到共享参数中
					m_tv_BMI.setText("BMI:" + weightInfo.getBmi());
				}
                // 运动图表
				if (stepListInfo != null && stepListInfo.size() > 0) {
					// The average is the list sum divided by its size, then truncated to int:
					// 35000 over 7 entries shows 5000, and 10001 over 2 shows 5000.
					float sumStep=CalendarUtils.sumSteps(stepListInfo);
					tv_step_day.setText("平均" +(int) (sumStep / stepListInfo.size()) 
							+ " 步/天");
					sport_chart.setStepData(stepListInfo, datas);
				}
				// 体重图表
				if (weightListInfo != null && weightListInfo.size() > 0) {
					float sumweight=CalendarUtils.sumWeights(weightListInfo);
					// The weight average is float division with no rounding, so 130.5 over 2
					// entries shows "平均65.25 kg/天".
					tv_weight_day.setText("平均" + sumweight/ weightListInfo.size() + " kg/天");
					mcv_chart.setWeightData(weightListInfo, datas);
				}
				// 健康方案
				if (tip_info != null) {
					// Body fat rate goes under "prop" and initial weight under "Init".
					SharedPreferencesUtil.putString(mContext, "prop", tip_info.getBody_fat_rate());// 体脂率存到共享参数中
					SharedPreferencesUtil.putFloat(mContext, "Init", tip_info.getInit_weight());// 初始体重存共享参数
					tv_init_kg.setText(tip_info.getInit_weight() + " kg");
					tv_suggest_kg.setText(tip_info.getStandard_weight() + "");
					// The checks run in order and the first match wins: a message containing both
					// "瘦" and "超" gets the "瘦" drawable. If none matches, the background from the
					// previous load remains.
					if (tip_info.getBmi_msg().contains("瘦")) {
						weight_type.setBackgroundDrawable(mContext.getResources()
								.getDrawable(R.drawable.weight_show_sm));
					} else if (tip_info.getBmi_msg().contains("超")) {
						weight_type.setBackgroundDrawable(mContext.getResources()
								.getDrawable(R.drawable.weight_show_chao));
					} else if (tip_info.getBmi_msg().contains("胖")) {
						weight_type.setBackgroundDrawable(mContext.getResources()
								.getDrawable(R.drawable.weight_show_big));
					}
					weight_type.setText(tip_info.getBmi_msg());
					// ll_is_visit is shown when weight_msg contains "比". Otherwise it is hidden.
					if(tip_info.getWeight_msg().contains("比")){
						ll_is_visit.setVisibility(View.VISIBLE);
					}else{
						ll_is_visit.setVisibility(View.GONE);
					}
					// The first five characters of weight_msg go to tv_compare and the rest to
					// tv_compare_kg; a shorter weight_msg goes whole to tv_compare.
					int cut = Math.min(5, tip_info.getWeight_msg().length());
					tv_compare.setText(tip_info.getWeight_msg().substring(0, cut));
					tv_compare_kg.setText(tip_info.getWeight_msg().substring(cut));
					tv_diet_replenish.setText(tip_info.getFood_supple()
							+ " Kcal");
					tv_sport_consume.setText(tip_info.getSport_cost() + "");
					tv_suggest_content.setText(tip_info.getFood_msg());
					tv_const_type.setText(tip_info.getPhysique());
				}
				break;
			}
		};
	};
	/**
	 * Seven "MM-dd" strings, oldest first, built by customData.
	 */
	private String[] datas;
	@ViewInject(R.id.tv_step_day)
	private TextView tv_step_day;
	@ViewInject(R.id.tv_weight_day)
	private TextView tv_weight_day;
	@ViewInject(R.id.tv_init_kg)
	private TextView tv_init_kg;
	@ViewInject(R.id.tv_suggest_kg)
	private TextView tv_suggest_kg;
	@ViewInject(R.id.tv_weight_suggest)
	private TextView tv_weight_suggest;
	@ViewInject(R.id.tv_sport_suggest)
	private TextView tv_sport_suggest;
	@ViewInject(R.id.tv_diet_replenish)
	private TextView tv_diet_replenish;
	@ViewInject(R.id.tv_sport_consume)
	private TextView tv_sport_consume;
	@ViewInject(R.id.tv_suggest_content)
	private TextView tv_suggest_content;
	@ViewInject(R.id.tv1_breakfast)
	private TextView tv1_breakfast;
	@ViewInject(R.id.tv1_dinner)
	private TextView tv1_dinner;
	@ViewInject(R.id.tv1_lunch)
	private TextView tv1_lunch;
	@ViewInject(R.id.tv2_breakfast)
	private TextView tv2_breakfast;
	@ViewInject(R.id.tv2_lunch)
	private TextView tv2_lunch;
	@ViewInject(R.id.tv2_dinner)
	private TextView tv2_dinner;
	@ViewInject(R.id.tv_breakfast)
	private TextView tv_breakfast;
	@ViewInject(R.id.tv_lunch)
	private TextView tv_lunch;
	@ViewInject(R.id.tv_dinner)
	private TextView tv_dinner;
	@ViewInject(R.id.m_tv_step)
	private TextView m_tv_step;
	@ViewInject(R.id.m_tv_BMI)
	private TextView m_tv_BMI;
	@ViewInject(R.id.m_tv_weight)
	private TextView m_tv_weight;
	/**
	 * The tv_sport_data and tv_data labels sit under the step and weight charts; customData writes
	 * the day-only form of each date into them.
	 */
	@ViewInject(R.id.tv_sport_data7)
	private TextView tv_sport_data7;
	@ViewInject(R.id.tv_sport_data5)
	private TextView tv_sport_data5;
	@ViewInject(R.id.tv_sport_data3)
	private TextView tv_sport_data3;
	@ViewInject(R.id.tv_sport_data1)
	private TextView tv_sport_data1;
	@ViewInject(R.id.tv_sport_data6)
	private TextView tv_sport_data6;
	@ViewInject(R.id.tv_sport_data4)
	private TextView tv_sport_data4;
	@ViewInject(R.id.tv_sport_data2)
	private TextView tv_sport_data2;
	/**
	 * Weight chart, fed by setWeightData; sport_chart below takes the step list.
	 */
	@ViewInject(R.id.mcv_chart)
	private MyCharView mcv_chart;
	@ViewInject(R.id.sport_chart)
	private MyCharView sport_chart;// 运动图表
	@ViewInject(R.id.tv_data6)
	private TextView tv_data6;
	@ViewInject(R.id.tv_data5)
	private TextView tv_data5;
	@ViewInject(R.id.tv_data4)
	private TextView tv_data4;
	@ViewInject(R.id.tv_data3)
	private TextView tv_data3;
	@ViewInject(R.id.tv_data2)
	private TextView tv_data2;
	@ViewInject(R.id.tv_data1)
	private TextView tv_data1;
	@ViewInject(R.id.tv_data7)
	private TextView tv_data7;
	/**
	 * Shown or hidden by whether weight_msg contains "比".
	 */
	@ViewInject(R.id.ll_is_visit)
	private LinearLayout ll_is_visit;
	@ViewInject(R.id.tv_compare)
	private TextView tv_compare;//体重对比
	@ViewInject(R.id.totle_diet_kcal)
	private TextView totle_diet_kcal;//热量摄入
	@ViewInject(R.id.weight_type)
	private TextView weight_type;//体型
	@ViewInject(R.id.tv_compare_kg)
	private TextView tv_compare_kg;//差距
	@ViewInject(R.id.tv_const_type)
	private TextView tv_const_type;//体质
	@ViewInject(R.id.m_tv_kcal)
	private TextView m_tv_kcal;

	@OnClick(R.id.iv_add_weight)
	private void addWeight(View v) {
		Intent intent = new Intent(mContext, WeightActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.iv_check_weight)
	private void checkWeight(View v) {
		Intent intent = new Intent(mContext, CheckWeightActivity.class);
		// The seven date strings go under the "data" extra; checkSport and checkDiet send the same
		// array.
		intent.putExtra("data", datas);
		startActivity(intent);
	}

	@OnClick(R.id.iv_add_step)
	private void addSport(View v) {
		Intent intent = new Intent(mContext, SportActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.iv_check_step)
	private void checkSport(View v) {
		Intent intent = new Intent(mContext, CheckSportActivity.class);
		intent.putExtra("data", datas);
		startActivity(intent);
	}

	@OnClick(R.id.iv_add_diet)
	private void addFood(View v) {
		// The diet-entry screen opens only when getUserTreat() equals "0". A user under treatment
		// is sent to the lab-value form instead, as from the services grid.
		if(LiverApplication.getUserTreat().equals("0")){
			Intent intent = new Intent(mContext, DietActivity.class);
			startActivity(intent);
		}else{
			startActivity(new Intent(mContext, UserUpdateNextActivity.class));
		}
	}

	@OnClick(R.id.iv_check_diet)
	private void checkDiet(View v) {
		Intent intent = new Intent(mContext, CheckDietActivity.class);
		intent.putExtra("data", datas);
		// The kcal extras are added only after a successful load has set intake_info; before that,
		// CheckDietActivity receives the dates alone.
		if (intake_info != null) {
			intent.putExtra("breakkcal", intake_info.getBreakfast_intake());
			intent.putExtra("lunchkcal", intake_info.getLunch_intake());
			intent.putExtra("dinnerkcal", intake_info.getDinner_intake());
		}
		startActivity(intent);
	}

	/**
	 * 自定义时间
	 */

	protected String[] customData() {
		// date7 is today and each roll steps one day back, so date1 is six days ago.
		Calendar c = Calendar.getInstance();
		int month7 = c.get(Calendar.MONTH);
		int day7 = c.get(Calendar.DAY_OF_MONTH);
		c.roll(Calendar.DAY_OF_YEAR, -1);
		int month6 = c.get(Calendar.MONTH);
		int day6 = c.get(Calendar.DAY_OF_MONTH);
		c.roll(Calendar.DAY_OF_YEAR, -1);
		int month5 = c.get(Calendar.MONTH);
		int day5 = c.get(Calendar.DAY_OF_MONTH);
		c.roll(Calendar.DAY_OF_YEAR, -1);
		int month4 = c.get(Calendar.MONTH);
		int day4 = c.get(Calendar.DAY_OF_MONTH);
		c.roll(Calendar.DAY_OF_YEAR, -1);
		int month3 = c.get(Calendar.MONTH);
		int day3 = c.get(Calendar.DAY_OF_MONTH);
		c.roll(Calendar.DAY_OF_YEAR, -1);
		int month2 = c.get(Calendar.MONTH);
		int day2 = c.get(Calendar.DAY_OF_MONTH);
		c.roll(Calendar.DAY_OF_YEAR, -1);
		int month1 = c.get(Calendar.MONTH);
		int day1 = c.get(Calendar.DAY_OF_MONTH);
		String date7 = montageMonth(month7, day7);
		String date6 = montageMonth(month6, day6);
		String date5 = montageMonth(month5, day5);
		String date4 = montageMonth(month4, day4);
		String date3 = montageMonth(month3, day3);
		String date2 = montageMonth(month2, day2);
		String date1 = montageMonth(month1, day1);
		String mdate1 = format(date1);
		String mdate2 = format(date2);
		String mdate3 = format(date3);
		String mdate4 = format(date4);
		String mdate5 = format(date5);
		String mdate6 = format(date6);
		String mdate7 = format(date7);
		tv_sport_data1.setText(mdate1);
		tv_sport_data2.setText(mdate2);
		tv_sport_data3.setText(mdate3);
		tv_sport_data4.setText(mdate4);
		tv_sport_data5.setText(mdate5);
		tv_sport_data6.setText(mdate6);
		tv_sport_data7.setText(mdate7);
		tv_data1.setText(mdate1);
		tv_data2.setText(mdate2);
		tv_data3.setText(mdate3);
		tv_data4.setText(mdate4);
		tv_data5.setText(mdate5);
		tv_data6.setText(mdate6);
		tv_data7.setText(mdate7);
		// The returned array runs oldest first, matching the label order date1 to date7.
		String mdate[] = { date1, date2, date3, date4, date5, date6, date7 };
		return mdate;
	}

	/**
	 * 组装月日
	 * 
	 * @param month
	 * @param day
	 * @return
	 */
	private String montageMonth(int month, int day) {
		// Calendar.MONTH is zero-based, so one is added, and both parts are padded to two digits:
		// month 0, day 5 gives "01-05", and month 11, day 25 gives "12-25".
		String mon, da;
		if (month + 1 >= 10) {
			mon = month + 1 + "";
		} else {
			mon = "0" + (month + 1);
		}
		if (day >= 10) {
			da = day + "";
		} else {
			da = "0" + day;
		}
		return mon + "-" + da;
	}

	/**
	 * 去月份
	 */
	private String format(String date) {
		// Drops the month and adds the day suffix: "01-05" becomes "05日".
		int index = date.indexOf("-");// 取分隔符所在的位置
		return date.substring(index + 1) + "日";// 返回日期
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the "updata" flag equals 1, then resets it to 0, so one setting of the
		// flag causes one reload.
		int update = SharedPreferencesUtil.getInt(mContext, "updata");
		if (update == 1) {
			initView();
			SharedPreferencesUtil.putInt(mContext, "updata", 0);
		}
	}

}
