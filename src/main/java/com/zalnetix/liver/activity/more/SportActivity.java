/*
 * Shows a step-counting screen that starts and stops a counter service, displays the elapsed time
 * and a week of step history, and lets the user submit an exercise type with a duration or a
 * manual step total. onCreate injects the views, starts a background thread that polls every 300
 * ms, then fires three server requests whose callbacks pass their parsed results to the shared
 * handler by message code. The handler updates the suggestion texts, the week labels, y-axis and
 * line chart, or the timer display. The start button flips status and records startTimer and
 * tempTime, which the polling thread uses to compute timer.
 */
package com.zalnetix.liver.activity.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.LineData;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.StepShowBean;
import com.zalnetix.liver.entity.initSuggestBean;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.service.StepCounterService;
import com.zalnetix.liver.utils.CalendarUtils;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.utils.math.StepDetector;
import com.zalnetix.liver.widget.LineChart;
import com.zalnetix.liver.widget.MyDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.wheelview.NumericWheelAdapter;
import com.zalnetix.liver.widget.wheelview.OnWheelScrollListener;
import com.zalnetix.liver.widget.wheelview.WheelView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：运动
 * 
 */

public class SportActivity extends BaseActivity {
	/**
	 * Message codes for the handler: INITBEAN carries an initSuggestBean and SPORTDATA a list of
	 * StepShowBean. Any other code, such as the 2 sent by the polling thread, refreshes the timer.
	 */
	protected static final int INITBEAN = 0;
	protected static final int SPORTDATA = 1;
	@ViewInject(R.id.sport_titleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.timer)
	private TextView tv_timer;
	@ViewInject(R.id.tv_kcal)
	private TextView tv_calories;
	@ViewInject(R.id.tv_spot1_su)
	private TextView tv_spot1_su;
	@ViewInject(R.id.tv_spot2_su)
	private TextView tv_spot2_su;
	@ViewInject(R.id.tv_spot3_su)
	private TextView tv_spot3_su;
	@ViewInject(R.id.my_linechart)
	private LineChart my_linechart;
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
	@ViewInject(R.id.start)
	private Button start;
	@ViewInject(R.id.et_sport_step)
	private EditText et_sport_step;
	@ViewInject(R.id.sport_type)
	private TextView sport_type;
	@ViewInject(R.id.select_time)
	private TextView select_time;

	private Context mContext;
	private long deltaTime;

	private float laststep;// 上次步数

	private LineData mTemperatureData;// 温度数据

	/**
	 * Total elapsed counting time in ms, written by the polling thread and read by the handler.
	 */
	private long timer = 0;
	/**
	 * Wall-clock ms when the start button last began counting.
	 */
	private long startTimer = 0;
	/**
	 * Elapsed ms gathered before the latest start, so timer keeps growing across a stop and a new
	 * start.
	 */
	private long tempTime = 0;
	int myStep;
	private Double distance = 0.0;
	private Double calories = 0.0;
	private Double velocity = 0.0;
	private int step_length = 70;// cm
	private int weight = 50;// kg
	private Thread thread;

	private int total_step = 0;
	/**
	 * The seven week-label views in layout order, filled in reverse by the SPORTDATA branch.
	 */
	private TextView[] tvs;
	private WheelView min;
	private WheelView sec;
	/**
	 * Week labels and step strings from the history response. Each SPORTDATA message appends to
	 * them, and nothing in this class clears them.
	 */
	List<String> listweek = new ArrayList<String>();
	List<String> liststep = new ArrayList<String>();
	/**
	 * Server code for the chosen exercise type, set in submitStep.
	 */
	private String sportType_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport);
		ViewUtils.inject(this);
		mContext = this;
		// Last stored step figure, which initView uses for its calorie estimate.
		laststep = SharedPreferencesUtil.getFloat(mContext, "stepinfo");

		tvs = new TextView[] { tv_week1, tv_week2, tv_week3, tv_week4, tv_week5, tv_week6, tv_week7 };

		if(thread == null){
			// This thread polls every 300 ms until onDestroy interrupts it. While the counter service
			// reports it is running, it recomputes the elapsed time and posts a message with what = 2
			// to the handler.
			thread = new Thread(){
				private int temp = 0;
				public void run(){
					super.run();
					while (true) {
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							return;
						}
						if (StepCounterService.IS_COUNTING) {
							Message msg = new Message();
							msg.what = 2;
							if(temp != StepDetector.CURRENT_STEP){
								temp = StepDetector.CURRENT_STEP;
							}
							// Elapsed time is the total from before the last start plus the time
							// since that start.
							if(startTimer!=System.currentTimeMillis()){
								timer=tempTime+System.currentTimeMillis()-startTimer;
							}
							// The message carries no data; the handler reads timer and the shared
							// step count itself.
							handler.sendMessage(msg);
						}				
					}
				};
				
			};
			thread.start();
		}
		
		initView();
		initData();
		initSuggest();
	}

	/**
	 * Fetches the user's suggestion data by uid. The parsed bean goes to the handler as INITBEAN,
	 * or null when the result code is not 1. When Response parsing returns null, the handler gets
	 * no message.
	 */
	private void initSuggest() {
		String uid = LiverApplication.getSavedUserId();

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", uid);
		mDataInterface.getInitSuggest(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				initSuggestBean mShowBean = null;
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					if (response == null) {
						ToastUtil.show(mContext, "暂无数据");
						return;
					}
					mShowBean = JSON.parseObject(response.getInfo().toString(), initSuggestBean.class);
				} else {
					ToastUtil.show(mContext, "暂无数据");
				}
				handler.obtainMessage(INITBEAN, mShowBean).sendToTarget();

			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				handler.obtainMessage(SPORTDATA, null).sendToTarget();
				ToastUtil.show(mContext, errorMsg);
			}
		});

	}

	private void initView() {
		titleBar.setTitle("运动");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		titleBar.setRightBtnVisibility(View.VISIBLE);
		titleBar.setRightBtnTxt("提交");
		titleBar.setRightBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mtime = select_time.getText().toString().trim();
				String stepSum = et_sport_step.getEditableText().toString().trim();
				// Submission needs at least one of the two fields; when both are filled, both
				// requests are sent.
				if (mtime.equals("请选择运动时间") && TextUtils.isEmpty(stepSum)) {
					ToastUtil.show(mContext, "您好，请选择运动时间或步数");
				} else {

					// After trim the text has the form written by selectTime, e.g. "01小时30分钟":
					// characters 0-1 are the hours and 4-5 the minutes, so this sends 1*60+30 = 90
					// minutes.
					if (!mtime.equals("请选择运动时间")) {
						int hour = Integer.parseInt(mtime.substring(0, 2));
						int min = Integer.parseInt(mtime.substring(4, 6));

						submitStep(hour * 60 + min + "");
					}

					// only the time may have been chosen
					if (!TextUtils.isEmpty(stepSum)) {
						// Totals above 100000 get a toast and are not sent.
						if (Float.parseFloat(stepSum) <= 100000) {
							uploadStep(stepSum);
						} else {
							ToastUtil.show(mContext, "您好，输入总步数不得大于100000步");
						}
					}

				}

			}
		});

		if (laststep == 0) {
			tv_calories.setText(0 + " Kcal");
		} else {
			// For example, a stored 540 gives 540/27 = 20.00Kcal.
			tv_calories.setText(new DecimalFormat("0.00").format(laststep / 27) + "Kcal");
		}
		getServiceTime();
		countDistance();
		countStep();
		timer += tempTime;
		if (timer == 0 || distance == 0) {
			calories = 0.0;
			velocity = 0.0;
		} else {
			calories = weight * distance * 0.001;
			velocity = (distance * 1000) / timer;
		}
		tv_timer.setText(getFormatTime(timer + tempTime));
	}

	/**
	 * Requests the week of step history. The handler gets the parsed list as SPORTDATA, or null
	 * when the result code is not 1 or the call fails.
	 */
	private void initData() {
		String uid = LiverApplication.getSavedUserId();

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", uid);
		paramsMap.put("day_type", "week");
		mDataInterface.getStepData(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				List<StepShowBean> mShowBean = null;
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					if (response == null) {
						ToastUtil.show(mContext, "暂无数据");
						return;
					}
					mShowBean = JSON.parseArray(response.getInfo().toString(), StepShowBean.class);
				} else {
					ToastUtil.show(mContext, "暂无数据");
				}
				handler.obtainMessage(SPORTDATA, mShowBean).sendToTarget();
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
	 * Created during construction on the main thread. The polling thread reaches the views through
	 * it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == INITBEAN) {
				initSuggestBean initBean = (initSuggestBean) msg.obj;
				if (initBean != null) {
					tv_spot1_su.setText(initBean.getSex() + "   " + initBean.getBirth());
					Float BMI = SharedPreferencesUtil.getFloat(mContext, "BMI");
					String body = SharedPreferencesUtil.getString(mContext, "body");

					tv_spot2_su.setText(initBean.getBody_analysis() + ",  " + initBean.getWeight_msg());
					tv_spot3_su.setText(initBean.getSport_group());
				}

			} else if (msg.what == SPORTDATA) {
				List<StepShowBean> mShowBean = (List<StepShowBean>) msg.obj;
				// A null or empty list adds nothing, so the labels and chart use whatever the
				// lists already hold.
				if (mShowBean != null && mShowBean.size() > 0) {
					for (int i = 0; i < mShowBean.size(); i++) {
						String step = mShowBean.get(i).getStep();
						String mWeek = mShowBean.get(i).getWeek();

						listweek.add(mWeek);
						liststep.add(step);
					}

				}
				// The axis maximum from getAxisMax drives both the y labels and the line chart.
				int result = CalendarUtils.getAxisMax(liststep, 1);
				if (listweek != null && listweek.size() > 0) {
					for (int i = 0; i < listweek.size(); i++) {
						// Items are placed from the end: with 7 weeks, item 0 goes to tvs[6] and
						// item 6 to tvs[0].
						tvs[listweek.size() - 1 - i].setText(listweek.get(i));
						tvs[listweek.size() - 1 - i].setVisibility(View.VISIBLE);
					}
					if (result != 0) {
						// Integer division spaces the labels evenly: a maximum of 1000 gives 200,
						// 400, 600, 800 and 1000.
						y_tv1.setText(String.valueOf(result / 5));
						y_tv2.setText(String.valueOf(result / 5 * 2));
						y_tv3.setText(String.valueOf(result / 5 * 3));
						y_tv4.setText(String.valueOf(result / 5 * 4));
						y_tv5.setText(String.valueOf(result));
					}
				} else {
					// With no labels at all, every week view is still made visible.
					for (int j = 0; j < tvs.length; j++) {
						tvs[j].setVisibility(View.VISIBLE);
					}
				}
				my_linechart.setStepData(result, liststep);

			} else {
				// Polling branch: it recomputes distance and calories, saves the step count and
				// shows timer as hh:mm:ss. Velocity is only reset here, never recomputed.
				countDistance();
				if (timer == 0 || distance == 0) {
					calories = 0.0;
					velocity = 0.0;
				} else {
					calories = weight * distance * 0.001;
				}
				countStep();
				tv_timer.setText(getFormatTime(timer));
			}
		};
	};

	/**
	 * 0 while stopped and 1 while counting; the start button toggles it.
	 */
	private int status = 0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting ends the polling loop: sleep throws InterruptedException, at once if the
		// interrupt lands between sleeps, and run returns.
		thread.interrupt();
	}

	/**
	 * Toggles StepCounterService on and off. Starting records the current clock and keeps the
	 * previous total in tempTime, so the polling thread adds new elapsed time to it. Stopping
	 * leaves timer as it is.
	 */
	@OnClick({ R.id.start })
	@SuppressLint("ResourceAsColor")
	private void start(View v) {
		Intent service = new Intent(SportActivity.this, StepCounterService.class);
		switch (status) {
		case 0:
			status = 1;
			start.setText("停止");
			start.setBackgroundResource(R.drawable.btn_normal_yellow);
			startService(service);
			startTimer = System.currentTimeMillis();
			tempTime = timer;
			break;
		case 1:
			status = 0;
			start.setText("开始");
			start.setBackgroundResource(R.drawable.btn_normal_light_blue);
			stopService(service);
			break;
		default:
			break;
		}
	}

	/**
	 * Derives distance in metres from the shared step count, scaling step_length in cm by 0.01.
	 * Odd counts use the second formula.
	 */
	private void countDistance() {
		if (StepDetector.CURRENT_STEP % 2 == 0) {
			distance = StepDetector.CURRENT_STEP / 2 * 3 * step_length * 0.01;
		} else {
			distance = (StepDetector.CURRENT_STEP / 2 * 3 + 1) * step_length * 0.01;
		}
	}

	/**
	 * Copies the shared step count into total_step and saves it under "myStep" in preferences.
	 */
	private void countStep() {

		if (StepDetector.CURRENT_STEP % 2 == 0) {
			total_step = StepDetector.CURRENT_STEP;
		} else {
			total_step = StepDetector.CURRENT_STEP + 1;
		}
		total_step = StepDetector.CURRENT_STEP;
		SharedPreferencesUtil.putInt(mContext, "myStep", total_step);
	}

	/**
	 * Formats with at most two decimals and swaps the zero string resource for the double-zero
	 * one.
	 */
	private String formatDouble(Double doubles) {
		DecimalFormat format = new DecimalFormat("####.##");
		String distanceStr = format.format(doubles);
		if (distanceStr.equals(getString(R.string.zero))){
			distanceStr = getString(R.string.double_zero);
		}
		return distanceStr;
	}

	/**
	 * Turns ms into hh:mm:ss and pads each part by taking the last two characters of "00" plus the
	 * number. For example, 3725000 ms is 3725 s, which gives 01:02:05.
	 */
	private String getFormatTime(long time) {
		time /= 1000;
		long sec = time % 60;
		long min = (time % 3600) / 60;
		long hour = time / 3600;
		String secStr = ("00" + sec).substring(("00" + sec).length() - 2);
		String minStr = ("00" + min).substring(("00" + min).length() - 2);
		String hourStr = ("00" + hour).substring(("00" + hour).length() - 2);
		return hourStr + ":" + minStr + ":" + secStr;
	}

	/**
	 * Asks for the server clock, read as seconds, and keeps the local-minus-server offset in ms. A
	 * reply of 100 with a local clock of 100500 ms gives 500. A failed call leaves deltaTime
	 * unchanged.
	 */
	private void getServiceTime() {
		Map<String, String> paramsMap = new HashMap<String, String>();

		mDataInterface.getServerTime(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object t) {
				long timeMillis = System.currentTimeMillis();
				long currentTime = Long.parseLong(JSON.parse(t.toString()) + "");
				deltaTime = timeMillis - currentTime * 1000;
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
			}
		});
	}

	/**
	 * mtime is the duration in minutes, worked out by the submit handler.
	 */
	private void submitStep(String mtime) {
		String uid = LiverApplication.getSavedUserId();
		String sportType = sport_type.getText().toString().trim();

		// These codes 1-10 follow the same order as the option list in selectSportType. Any other text
		// leaves the flag at its previous value.
		if (sportType.equals("快跑")) {
			sportType_flag = "1";
		} else if (sportType.equals("慢跑")) {
			sportType_flag = "2";
		} else if (sportType.equals("慢走")) {
			sportType_flag = "3";
		} else if (sportType.equals("快走")) {
			sportType_flag = "4";
		} else if (sportType.equals("逛街")) {
			sportType_flag = "5";
		} else if (sportType.equals("跳绳")) {
			sportType_flag = "6";
		} else if (sportType.equals("游泳")) {
			sportType_flag = "7";
		} else if (sportType.equals("健身操")) {
			sportType_flag = "8";
		} else if (sportType.equals("骑自行车")) {
			sportType_flag = "9";
		} else if (sportType.equals("仰卧起坐")) {
			sportType_flag = "10";
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", uid);
		paramsMap.put("sport_type", sportType_flag);
		paramsMap.put("last_time", mtime);

		mDataInterface.submitStep(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
					ToastUtil.show(mContext, "提交运动类型成功");
					CalendarUtils.setDelay(mContext);
					SharedPreferencesUtil.putInt(mContext, "updata", 1);
				} else {
					ToastUtil.show(mContext, "提交运动类型失败");
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});

	}

	/**
	 * Opens a picker over these ten options. CalendarUtils.showDialog is given sport_type, whose
	 * text submitStep later reads.
	 */
	@OnClick({ R.id.sport_type })
	private void selectSportType(View v) {

		ArrayList<String> data = new ArrayList<String>();
		data.add("快跑");
		data.add("慢跑");
		data.add("慢走");
		data.add("快走");
		data.add("逛街");
		data.add("跳绳");
		data.add("游泳");
		data.add("健身操");
		data.add("骑自行车");
		data.add("仰卧起坐");
		CalendarUtils.showDialog(data, sport_type, mContext);
	}

	/**
	 * Shows a dialog with the hour and minute wheels. Confirming writes the choice into
	 * select_time in the form the submit handler parses by position.
	 */
	@OnClick({ R.id.select_time })
	private void selectTime(View v) {
		MyDialog.Builder builder = new MyDialog.Builder(mContext);
		builder.setTitle("请选择运动时间");
		builder.setContentView(getDataPick());
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Wheel index 0 means value 1, hence the +1, and values below 10 get a leading 0.
				// For example, indexes 0 and 29 give "01" hours and "30" minutes.
				String sportTime = "  " + (min.getCurrentItem() + 1 < 10 ? "0" + (min.getCurrentItem() + 1) : (min.getCurrentItem() + 1)) + "小时"
						+ (sec.getCurrentItem() + 1 < 10 ? "0" + (sec.getCurrentItem() + 1) : (sec.getCurrentItem() + 1)) + "分钟";
				select_time.setText(sportTime);
				select_time.setTextColor(Color.BLACK);

				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Builds the wheel view: the wheel stored in min lists hours 1-23 and the one in sec lists
	 * minutes 1-59. Both are cyclic and show seven rows, and selectTime reads them on confirm.
	 */
	private View getDataPick() {

		View outerView = LayoutInflater.from(mContext).inflate(R.layout.sport_wheel_time, null);

		min = (WheelView) outerView.findViewById(R.id.min);
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 1, 23, "%02d");
		hourAdapter.setLabel("小时");
		min.setViewAdapter(hourAdapter);
		min.setCyclic(true);
		min.addScrollingListener(scrollListener);

		sec = (WheelView) outerView.findViewById(R.id.sec);
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this, 1, 59, "%02d");
		minuteAdapter.setLabel("分钟");
		sec.setViewAdapter(minuteAdapter);
		sec.setCyclic(true);
		sec.addScrollingListener(scrollListener);

		min.setVisibleItems(7);
		sec.setVisibleItems(7);

		return outerView;
	}

	/**
	 * Both callbacks are empty, so scrolling only moves the wheel.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
		}
	};

	private int mYear = 1996;
	private int mMonth = 0;
	private int mDay = 1;

	/**
	 * Sends the step total as typed. On result 1 it shows success, sets a delay through
	 * CalendarUtils and stores 1 under "updata", the same as submitStep.
	 */
	private void uploadStep(String  stepSum) {
		String uid = LiverApplication.getSavedUserId();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", uid);
		paramsMap.put("step", stepSum);

		mDataInterface.uploadStep(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				mLoadingDialog.show();

			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
					ToastUtil.show(mContext, "提交步数成功");
					CalendarUtils.setDelay(mContext);
					SharedPreferencesUtil.putInt(mContext, "updata", 1);
				} else {
					ToastUtil.show(mContext, "提交步数失败");
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);

			}
		});
	}

}
