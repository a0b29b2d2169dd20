/*
 * Collects a patient's profile on one form and submits it to complete registration. Free-text
 * fields are typed in. Choice fields are TextViews filled from wheel-picker or city-picker
 * dialogs. Two toggle pairs set the sex and treat_key codes through onClick. save reads every
 * view, turns the shown labels into codes, validates the fields in a fixed order and calls
 * updateUserData. That method posts one parameter map through perfectUserInfo; on result code 1 it
 * stores login state and profile values locally and opens MainActivity. The code fields are shared
 * between the click handlers and save.
 */
package com.zalnetix.liver.activity.patient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.MainActivity;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.User;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.IdCardUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CityPicker;
import com.zalnetix.liver.widget.MyDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.ScrollerNumberPicker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles the four toggle views itself as their click listener; the other clickable views are
 * bound to annotated methods when ViewUtils.inject runs.
 */
public class UserUpdateActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.update_titleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.userPhoneEdt111)
	private TextView userPhoneEdt111;//电话
	@ViewInject(R.id.userRealNameEdt2)
	private EditText userRealNameEdt2;//名字
	@ViewInject(R.id.userAgeEdt2)
	private EditText userAgeEdt2;//年龄

	@ViewInject(R.id.userIDNumberEdt2)
	private EditText userIDNumberEdt2;//身份证号
	@ViewInject(R.id.boy)
	private TextView boy;//男
	@ViewInject(R.id.girl)
	private TextView girl;//女

	@ViewInject(R.id.before)
	private TextView before;
	@ViewInject(R.id.later)
	private TextView later;

	@ViewInject(R.id.work_two)
	private TextView work;//劳动强度
	@ViewInject(R.id.drink_two)
	private TextView drink;//饮酒情况
	@ViewInject(R.id.guoming_two)
	private TextView guoming;//过敏
	@ViewInject(R.id.area_two)
	private TextView area;//所在地区

	@ViewInject(R.id.et_height)
	private EditText et_height;//身高
	@ViewInject(R.id.et_weight)
	private EditText et_weight;//体重

	@ViewInject(R.id.et_waistline)
	private EditText et_waistline;//腰围

	@ViewInject(R.id.age_unit)
	private TextView age_unit;//年龄单位

	@ViewInject(R.id.save_user_data2)
	private Button save_user;//保存
	@ViewInject(R.id.body_analysis)
	private TextView body_analysis;//体质分析

	private Context mContext;

	private ScrollerNumberPicker wheelView;

	/**
	 * Codes sent to the server. They keep these defaults until a toggle click or a matching label
	 * in save changes them, so an untouched field submits "1".
	 */
	private String sex = "1";//用户性别
	private String drink_code = "1";//用户饮酒状况
	private String allergy_code = "1";//过敏情况
	private String labour_code = "1";//劳动强度

	/**
	 * "0" when the before toggle is chosen and "1" for later; onClick sets it, and updateUserData
	 * sends it and saves it on success.
	 */
	private String treat_key = "0";
	/**
	 * Numbered 1 to 9 in the same order as the list in selectorBody; save derives it from the
	 * body_analysis label.
	 */
	private String body_flag = "1";//体质
	private String code_id, name, phone, height, weight, waistline, body;

	private String strArea;
	private CityPicker citypicker;//选择城市
	private String age;//年龄
	private String unit;//年龄单位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_two);
		ViewUtils.inject(this);
		mContext = this;
		// The phone number comes from the launching intent. It is only displayed in a TextView and
		// is sent back unchanged as the "phone" parameter.
		phone = this.getIntent().getStringExtra("phone");
		userPhoneEdt111.setText(phone);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleBar.setTitle("基本信息");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		before.setOnClickListener(this);
		later.setOnClickListener(this);
		boy.setOnClickListener(this);
		girl.setOnClickListener(this);

	}

	@OnClick(R.id.save_user_data2)
	private void save(View view) {
		// Each field is trimmed, so input made only of spaces counts as empty in the checks below.
		name = userRealNameEdt2.getEditableText().toString().trim();
		age = userAgeEdt2.getEditableText().toString().trim();
		strArea = area.getText().toString().trim();
		code_id = userIDNumberEdt2.getEditableText().toString().trim();
		height = et_height.getEditableText().toString().trim();
		weight = et_weight.getEditableText().toString().trim();
		waistline = et_waistline.getEditableText().toString().trim();

		// 是否饮酒
		String isDrink = drink.getText().toString().trim();
		// 过敏
		String isAllergic = guoming.getText().toString().trim();
		// 劳动强度
		String isLabour = work.getText().toString().trim();
		// A label that matches neither option, such as an empty one, leaves the previous code in
		// place. For example, an empty drink label still submits "1".
		if (isDrink.equals("有")) {
			drink_code = "1";
		} else if (isDrink.equals("无")) {
			drink_code = "0";
		}

		if (isAllergic.equals("有")) {
			allergy_code = "1";
		} else if (isAllergic.equals("无")) {
			allergy_code = "0";
		}

		// The three labels map to 1, 2 and 3 in the order that work() lists them; any other text
		// keeps the current labour_code.
		if (isLabour.equals("较轻体力活动")) {
			labour_code = "1";
		} else if (isLabour.equals("轻体力活动")) {
			labour_code = "2";
		} else if (isLabour.equals("中等体力活动")) {
			labour_code = "3";
		}

		// 体质分析
		body = body_analysis.getText().toString().trim();
		// Each constitution label maps to its position in the selectorBody list. For example,
		// "气虚质" is fourth and gives "4".
		if (body.equals("平和质")) {
			body_flag = "1";
		} else if (body.equals("阳虚质")) {
			body_flag = "2";
		} else if (body.equals("阴虚质")) {
			body_flag = "3";
		} else if (body.equals("气虚质")) {
			body_flag = "4";
		} else if (body.equals("痰湿质")) {
			body_flag = "5";
		} else if (body.equals("湿热质")) {
			body_flag = "6";
		} else if (body.equals("血淤质")) {
			body_flag = "7";
		} else if (body.equals("气郁质")) {
			body_flag = "8";
		} else if (body.equals("特禀质")) {
			body_flag = "9";
		}
		unit = age_unit.getText().toString().trim();
		// Built before the empty check, so it also receives an empty ID string. Its result is read
		// only after code_id is known to be non-empty.
		IdCardUtil idCardUtil = new IdCardUtil(code_id);

		// Checks run in form order and only the first failure is shown as a toast. A non-zero
		// isCorrect() counts as a bad ID and shows the util's own message. Only when every check
		// passes is the request sent.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(mContext, "请输入您的姓名！");
		} else if (TextUtils.isEmpty(age)) {
			ToastUtil.show(mContext, "请输入您的年龄！");
		} else if (TextUtils.isEmpty(strArea)) {
			ToastUtil.show(mContext, "请选择所在地区！");
		} else if (TextUtils.isEmpty(code_id)) {
			ToastUtil.show(mContext, "请输入您的身份证号码！");
		} else if (idCardUtil.isCorrect() != 0) {
			ToastUtil.show(mContext, idCardUtil.getErrMsg());
		} else if (TextUtils.isEmpty(height)) {
			ToastUtil.show(mContext, "请输入您的身高！");
		} else if (TextUtils.isEmpty(weight)) {
			ToastUtil.show(mContext, "请输入您的体重！");
		} else if (TextUtils.isEmpty(waistline)) {
			ToastUtil.show(mContext, "请输入您的腰围！");
		} else {
			updateUserData();
		}

	}

	/**
	 * 更新用户资料
	 */
	private void updateUserData() {

		// The user id comes from the application's saved login. The other values are the fields
		// that save just filled.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		paramsMap.put("treat_key", treat_key);
		paramsMap.put("user_name", name);
		paramsMap.put("phone", phone);
		paramsMap.put("sex", sex);
		paramsMap.put("age_num", age);
		paramsMap.put("age_unit", unit);

		// The area text is "province-city" as set by the city picker. For example, "A-B" sends
		// province A and city B, while a single "A" with no dash sends A for both.
		final String[] areaParts = strArea.split("-");

		paramsMap.put("last_login_province", strArea.split("-")[0]);
		if (areaParts.length > 1) {
			paramsMap.put("last_login_city", strArea.split("-")[1]);
		} else {
			paramsMap.put("last_login_city", strArea.split("-")[0]);
		}
		paramsMap.put("code_id", code_id);
		paramsMap.put("height", height);
		paramsMap.put("weight", weight);
		paramsMap.put("waistline", waistline);
		paramsMap.put("drink", drink_code);
		paramsMap.put("allergy", allergy_code);
		paramsMap.put("labor", labour_code);
		// The lab and body-fat values are not on this form and always go out as "0".
		paramsMap.put("alt","0");
		paramsMap.put("ast","0");
		paramsMap.put("ggt","0");
		paramsMap.put("tbil","0");
		paramsMap.put("bun","0");
		paramsMap.put("crea","0");
		paramsMap.put("ua","0");
		paramsMap.put("glu","0");
		paramsMap.put("chol","0");
		paramsMap.put("tg","0");
		paramsMap.put("hdl_C","0");
		paramsMap.put("ldl_c","0");
		paramsMap.put("hbv","0");
		paramsMap.put("fat_loss","0");
		paramsMap.put("fat_rate","0");
		paramsMap.put("body_analysis", body_flag);

		// onStart shows the loading dialog before the request, and both onSuccess and onFailed
		// dismiss it.
		mDataInterface.perfectUserInfo(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {

					mLoadingDialog.dismiss();
					// A result code of 1 means success; any other code shows the failure toast and
					// leaves the form open for another try.
					int result = JsonUtil.getResultCode(t.toString());
					if (result==1) {// 更新用户资料成功
						LiverApplication.setLogined(true);// 登陆标识
						// The initial weight is kept as a float and the constitution label as
						// text, so other screens can read them from shared preferences.
						SharedPreferencesUtil.putFloat(mContext, "initweight",
								Float.valueOf(weight));
						SharedPreferencesUtil.putString(mContext, "body", body);
						Response data = JSON.parseObject(t.toString(),
								Response.class);
						ToastUtil.show(mContext, "恭喜您 ，完善信息成功！");
						User user = JSON.parseObject(data.getInfo().toString(),
								User.class);
						LiverApplication.setLogined(true);
						LiverApplication.saveUserRealName(name);

						LiverApplication.saveUserSex(sex);
						LiverApplication.saveUserTreat(treat_key);

						// Finishing first removes this form from the back stack, so leaving
						// MainActivity does not return here.
						finish();

						Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);

					} else {
						ToastUtil.show(mContext, "不好意思，完善信息失败。。。");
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
	 * Closes the form without saving; the title bar's left button calls this too.
	 */
	@Override
	public void onBackPressed() {

		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.before:
				before.setBackgroundResource(R.drawable.btn_update_chuzhen_pressed);
				before.setTextColor(Color.parseColor("#FFFFFF"));
				later.setBackgroundResource(R.drawable.btn_update_chuzhen_normal);
				later.setTextColor(Color.parseColor("#004d24"));
				treat_key = "0";
				save_user.setText("保    存");
				break;
			case R.id.later:
				before.setBackgroundResource(R.drawable.btn_update_chuzhen_normal);
				before.setTextColor(Color.parseColor("#004d24"));
				later.setBackgroundResource(R.drawable.btn_update_chuzhen_pressed);
				later.setTextColor(Color.parseColor("#FFFFFF"));
				treat_key = "1";
				save_user.setText("下  一  步");
				break;
			case R.id.boy:
				boy.setBackgroundResource(R.drawable.btn_update_chuzhen_pressed);
				boy.setTextColor(Color.parseColor("#FFFFFF"));
				girl.setBackgroundResource(R.drawable.btn_update_chuzhen_normal);
				girl.setTextColor(Color.parseColor("#004d24"));
				sex = "1";
				break;
			case R.id.girl:
				boy.setBackgroundResource(R.drawable.btn_update_chuzhen_normal);
				boy.setTextColor(Color.parseColor("#004d24"));
				girl.setBackgroundResource(R.drawable.btn_update_chuzhen_pressed);
				girl.setTextColor(Color.parseColor("#FFFFFF"));
				sex = "0";
				break;


			default:
				break;
		}

	}


	/**
	 * A fresh CityPicker is inflated on each click. Confirming copies its city string into the
	 * area field, which updateUserData later splits on "-"; cancelling leaves the field as it was.
	 */
	@OnClick(R.id.area_two)
	private void selectArea(View view) {
		View layout_city = LayoutInflater.from(mContext).inflate(
				R.layout.city, null);
		citypicker = (CityPicker) layout_city.findViewById(R.id.citypicker);
		MyDialog.Builder builder = new MyDialog.Builder(mContext);
		builder.setTitle("请选择地区");
		builder.setContentView(layout_city);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				area.setText(citypicker.getCity_string());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

	@OnClick(R.id.drink_two)
	private void changeDrink(View view) {
		// The option labels must match the strings that save compares exactly, or the code keeps
		// its previous value.
		ArrayList<String> data = new ArrayList<String>();
		data.add("有");
		data.add("无");
		showDialog(data, drink);
	}

	@OnClick(R.id.guoming_two)
	private void guoMing(View view) {
		ArrayList<String> data = new ArrayList<String>();
		data.add("有");
		data.add("无");
		showDialog(data, guoming);
	}

	@OnClick(R.id.work_two)
	private void work(View view) {
		ArrayList<String> data = new ArrayList<String>();
		data.add("较轻体力活动");
		data.add("轻体力活动");
		data.add("中等体力活动");
		showDialog(data, work);
	}

	@OnClick(R.id.body_analysis)
	private void selectorBody(View view) {
		ArrayList<String> data = new ArrayList<String>();
		data.add("平和质");
		data.add("阳虚质");
		data.add("阴虚质");
		data.add("气虚质");
		data.add("痰湿质");
		data.add("湿热质");
		data.add("血淤质");
		data.add("气郁质");
		data.add("特禀质");
		showDialog(data, body_analysis);

	}
	@OnClick(R.id.age_unit)
	private void selectorAge(View view) {
		// Only the chosen label is stored; save sends it as age_unit with no conversion of the age
		// number.
		ArrayList<String> data = new ArrayList<String>();
		data.add("岁");
		data.add("月");
		data.add("日");
		showDialog(data, age_unit);
	}

	/**
	 * Shows a one-column wheel of options that starts at the first entry. On confirm, the selected
	 * text is copied into tv, and save later reads it back and maps it to a code. wheelView is
	 * reassigned on each call, so the confirm listener reads the wheel from the dialog just built.
	 */
	private void showDialog(ArrayList<String> data, final TextView tv){
		View wheelLayout = LayoutInflater.from(mContext).inflate(
				R.layout.wheel_doctor_list, null);
		wheelView = (ScrollerNumberPicker) wheelLayout.findViewById(R.id.wheel_doctor_list);
		wheelView.setData(data);
		wheelView.setDefault(0);
		MyDialog.Builder builder = new MyDialog.Builder(mContext);
		builder.setContentView(wheelLayout);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String text = wheelView.getSelectedText();
				tv.setText(text);

				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

}
