/*
 * Shows and edits the signed-in patient's profile, including personal details, body measures, lab
 * values and attached pictures. On start it requests the user's record and posts the two parts of
 * the reply to a Handler, which fills the views through setUser and setUserExtend. The title bar's
 * save button reads the views back into the *_save fields and option codes, checks them, and sends
 * everything through updateUserData. Pictures go from AddPictureActivity through onActivityResult
 * to imageUpload, which keeps imgUrls and imagePaths in step; a removal reported back from the
 * preview screen deletes the same index from both lists.
 */
package com.zalnetix.liver.activity.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.MainActivity;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.activity.common.AddPictureActivity;
import com.zalnetix.liver.activity.common.ImagePagerActivity;
import com.zalnetix.liver.adapter.GridPictureAdapter;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.UserBean;
import com.zalnetix.liver.entity.UserExtend;
import com.zalnetix.liver.entity.UserInfo;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.IdCardUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ListUtils;
import com.zalnetix.liver.utils.PictureUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.TextUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CityPicker;
import com.zalnetix.liver.widget.LoadingDialog;
import com.zalnetix.liver.widget.MyDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.NoScrollGridView;
import com.zalnetix.liver.widget.ScrollerNumberPicker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <strong>修改个人信息界面</strong>
 */
public class UserInfoActivity extends BaseActivity {
	/**
	 * Set to this in onCreate before initView, and used for toasts, dialogs, adapters and intents
	 * throughout.
	 */
	private Context mContext;

	@ViewInject(R.id.user_info_titleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.userRealNameEdt)
	private TextView name;
	@ViewInject(R.id.userPhoneEdt)
	private TextView phone;
	@ViewInject(R.id.userAgeEdt)
	private TextView age;
	@ViewInject(R.id.userIDNumberEdt)
	private TextView code_id;
	@ViewInject(R.id.userHightEdt)
	private EditText height;
	@ViewInject(R.id.weight)
	private EditText weight;
	@ViewInject(R.id.yaowei)
	private EditText yaowei;
	@ViewInject(R.id.boy)
	private TextView boy;
	@ViewInject(R.id.girl)
	private TextView girl;
	@ViewInject(R.id.drink)
	private TextView drink;
	@ViewInject(R.id.guoming)
	private TextView guoming;
	@ViewInject(R.id.work)
	private TextView work;

	@ViewInject(R.id.tizhi)
	private TextView tizhi;

	@ViewInject(R.id.alt_info)
	private EditText alt;
	@ViewInject(R.id.ast_info)
	private EditText ast;
	@ViewInject(R.id.ggt_info)
	private EditText ggt;
	@ViewInject(R.id.tbil_info)
	private EditText tbil;
	@ViewInject(R.id.bun_info)
	private EditText bun;
	@ViewInject(R.id.crea_info)
	private EditText crea;
	@ViewInject(R.id.ua_info)
	private EditText ua;
	@ViewInject(R.id.glu_info)
	private EditText glu;
	@ViewInject(R.id.chol_info)
	private EditText chol;
	@ViewInject(R.id.tg_info)
	private EditText tg;
	@ViewInject(R.id.hdl_c_info)
	private EditText hdl_c;
	@ViewInject(R.id.ldl_c_info)
	private EditText ldl_c;
	@ViewInject(R.id.hbv_info)
	private EditText hbv;
	@ViewInject(R.id.fat_loss_info)
	private EditText fat_loss;
	@ViewInject(R.id.fat_rate_info)
	private EditText fat_rate;

	@ViewInject(R.id.tv_select_unit)
	private TextView tv_select_unit;
	@ViewInject(R.id.area)
	private TextView area;

	@ViewInject(R.id.userExtend)
	private LinearLayout userExtend_ll;
	@ViewInject(R.id.consult_imgs)
	private NoScrollGridView user_imgs;

	private CityPicker citypicker;

	private String strArea;
	/**
	 * Filled by the save click just before validation. The option codes start at drink "1",
	 * allergy "0", labour "0" and sex "1", and a code keeps its previous value when the view text
	 * matches none of its labels. Only setUser assigns sex, province and city; the save click
	 * never does.
	 */
	private String name_save, phone_save, age_save, code_id_save, height_save,
			weight_save, yaowei_save, drink_code = "1", allergy_code = "0",
			labour_code = "0", sex = "1", ua_save, glu_save, chol_save, tg_save,
			hdl_c_save, ldl_c_save, hbv_save, fatloss_save, fat_rate_save,
			body, alt_save, ast_save, ggt_save, tbil_save, bun_save, crea_save,
			body_flag = "1", province, city;
	/**
	 * Hold the last records delivered through the Handler.
	 */
	private UserBean user;
	private UserExtend userExtend;
	/**
	 * Refers to the picker in the most recently opened dialog; the confirm button reads it when
	 * clicked.
	 */
	private ScrollerNumberPicker wheelView;
	/**
	 * Set to "0" in onCreate and passed unchanged to updateUserData.
	 */
	private String userTreak;

	private GridPictureAdapter adapter;
	/**
	 * The two lists run in parallel: index i in imgUrls is the server URL of the picture whose
	 * local path sits at index i in imagePaths, and the grid shows imagePaths.
	 */
	private ArrayList<String> imgUrls = new ArrayList<String>();
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Each upload replaces this dialog in onStart, and that upload's callbacks dismiss it.
	 */
	private LoadingDialog uploadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Must follow setContentView and come before initView, because it binds the @ViewInject
		// fields and @OnClick handlers from the inflated layout; if it ran later, initView would
		// find the fields null.
		ViewUtils.inject(this);
		userTreak = "0";
		mContext = this;
		initView();
	}

	private void initView() {
		titleBar.setTitle("个人资料");
		titleBar.setRightBtnVisibility(View.VISIBLE);
		titleBar.setRightBtnTxt("保存");
		titleBar.setRightIvRes(R.drawable.btn_userinfo);
		// Save handler: it reads every field first, maps option texts to codes, then validates.
		// The lab values are read later, in updateUserData.
		titleBar.setRightBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name_save = name.getText().toString().trim();
				phone_save = phone.getText().toString().trim();
				age_save = age.getText().toString().trim();
				code_id_save = code_id.getText().toString().trim();
				strArea = area.getText().toString().trim();

				height_save = height.getEditableText().toString().trim();
				weight_save = weight.getEditableText().toString().trim();
				yaowei_save = yaowei.getEditableText().toString().trim();
				// Only the two exact labels "有" and "无" change drink_code. The same rule applies
				// to allergy below.
				String isDrink = drink.getText().toString().trim();
				if (isDrink.equals("有")) {
					drink_code = "1";
				} else if (isDrink.equals("无")) {
					drink_code = "0";
				}
				String isAllergic = guoming.getText().toString().trim();
				if (isAllergic.equals("有")) {
					allergy_code = "1";
				} else if (isAllergic.equals("无")) {
					allergy_code = "0";
				}
				// The three work labels map to "1", "2" and "3" in the same order the picker in
				// work() offers them.
				String isLabour = work.getText().toString().trim();
				if (isLabour.equals("较轻体力活动")) {
					labour_code = "1";
				} else if (isLabour.equals("轻体力活动")) {
					labour_code = "2";
				} else if (isLabour.equals("中等体力活动")) {
					labour_code = "3";
				}

				// Built before the checks run, so it also receives an empty number. A non-zero
				// isCorrect() marks the number as invalid, and getErrMsg() supplies the text to
				// show.
				IdCardUtil idCardUtil = new IdCardUtil(code_id_save);
				// The first failing check shows its toast and stops, so only a form that passes
				// every check reaches updateUserData. For example, a phone of 10 characters fails
				// the length-11 test. Lab values and pictures are not checked.
				if (TextUtils.isEmpty(name_save)) {
					ToastUtil.show(mContext, "请输入您的姓名！");
				}
				else if (TextUtils.isEmpty(phone_save)
						|| phone_save.length() != 11) {
					ToastUtil.show(mContext, "请输入正确手机号码！");
				} else if (TextUtils.isEmpty(age_save)) {
					ToastUtil.show(mContext, "请输入您的年龄！");
				} else if (TextUtils.isEmpty(strArea)) {
					ToastUtil.show(mContext, "请选择所在地区！");
				} else if (TextUtils.isEmpty(code_id_save)) {
					ToastUtil.show(mContext, "请输入您的身份证号码！");
				}else if (idCardUtil.isCorrect() != 0) {
					ToastUtil.show(mContext, idCardUtil.getErrMsg());
				}else if (TextUtils.isEmpty(height_save)) {
					ToastUtil.show(mContext, "请输入您的身高！");
				} else if (TextUtils.isEmpty(weight_save)) {
					ToastUtil.show(mContext, "请输入您的体重！");
				} else if (TextUtils.isEmpty(yaowei_save)) {
					ToastUtil.show(mContext, "请输入您的腰围！");
				}else {
					updateUserData(userTreak);
				}

			}
		});
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initAddPicView();
		initData();
	}

	/***
	 * 初始化添加病历图片
	 */
	private void initAddPicView() {
		// 显示图片路徑集合数据
		adapter = new GridPictureAdapter(mContext, imagePaths, 0);
		user_imgs.setAdapter(adapter);
		// A tap opens the preview with request code 516, the full path list and the tapped index.
		// onActivityResult removes the picture when the preview answers with 517.
		user_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				// 图片路径集合数据
				intent.putExtra("image_paths", imagePaths);
				// 图片项点击
				intent.putExtra("image_index", position);
				startActivityForResult(intent, 516);
			}
		});
	}

	/**
	 * 请求用户数据
	 */
	private void initData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", LiverApplication.getSavedUserId());
		Log.e("user_id", paramsMap.toString());
		// onStart shows the shared mLoadingDialog, and both onSuccess and onFailed dismiss it.
		mDataInterface.getUserInfo(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Only result code 1 counts as success; any other code shows a failure toast.
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					// Both a null info and an info whose text is empty count as no data.
					if (response.getInfo() == null) {
						ToastUtil.show(mContext, "暂无数据");
					} else if (response.getInfo().toString().equals("")) {
						ToastUtil.show(mContext, "暂无数据");
					} else {
						UserInfo info = JSON.parseObject(response.getInfo()
								.toString(), UserInfo.class);
						if (info.getUser() != null) {
							// 初始化设置注册信息
							UserBean user = info.getUser();
							// The user part goes out as message 1. Message 2 follows only when
							// both the user and the extended record are present, and since the
							// queue keeps order, setUser runs before setUserExtend.
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = user;
							msg.sendToTarget();

							if (info.getUser_extend() != null) {
								// 用户检查信息
								UserExtend userExtend = info.getUser_extend();
								msg = handler.obtainMessage();
								msg.what = 2;
								msg.obj = userExtend;
								msg.sendToTarget();
							}
						}

					}
				} else {
					ToastUtil.show(mContext, "数据请求失败");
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
	 * Created without a Looper argument, so it binds to the thread that builds the activity, and
	 * handleMessage touches views there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 用户端用户名等初始化设置
				user = (UserBean) msg.obj;
				setUser(user);
				break;
			case 2:
				userExtend = (UserExtend) msg.obj;
				setUserExtend(userExtend);
				break;
			}
		};
	};

	// 用户注册信息初始化
	@SuppressLint("ResourceAsColor")
	private void setUser(UserBean user) {
		name.setText(user.getUser_name());
		phone.setText(user.getPhone());
		age.setText(user.getBirth());
		code_id.setText(user.getCode_id());
		province = user.getLast_login_province();
		city = user.getLast_login_city();
		sex = user.getSex();
		// Equal province and city show a single name; otherwise the text is "province-city". For
		// example, "A" and "B" give "A-B", which updateUserData splits apart again on "-".
		if (province.equals(city)) {
			area.setText(province);
		} else {
			area.setText(province + "-" + city);
		}

		// Sex "0" gives the girl button the pressed style, and "1" gives it to the boy button. Any
		// other value leaves both buttons styled as before.
		if (user.getSex().equals("0")) {
			boy.setBackgroundResource(R.drawable.btn_update_chuzhen_normal);
			boy.setTextColor(Color.parseColor("#004d24"));
			girl.setBackgroundResource(R.drawable.btn_update_chuzhen_pressed);
			girl.setTextColor(Color.parseColor("#FFFFFF"));

		} else if (user.getSex().equals("1")) {
			boy.setBackgroundResource(R.drawable.btn_update_chuzhen_pressed);
			boy.setTextColor(Color.parseColor("#FFFFFF"));
			girl.setBackgroundResource(R.drawable.btn_update_chuzhen_normal);
			girl.setTextColor(Color.parseColor("#004d24"));
		}
		// 0代表女；1代表男
	}

	// 用户扩展信息初始化
	private void setUserExtend(UserExtend userExtend) {
		height.setText(userExtend.getHeight());
		weight.setText(userExtend.getWeight());
		yaowei.setText(userExtend.getWaistline());
		// Any drink or allergy value other than "0" shows "有".
		if (userExtend.getDrink().equals("0")) {
			drink.setText("无");
		} else {
			drink.setText("有");
		}

		if (userExtend.getAllergy().equals("0")) {
			guoming.setText("无");
		} else {
			guoming.setText("有");
		}
		// Labor values "1" and "2" pick their labels, and every other value falls to the third
		// label.
		String labor = userExtend.getLabor();
		if (labor.equals("1")) {
			work.setText("较轻体力活动");
		} else if (labor.equals("2")) {
			work.setText("轻体力活动");
		} else {
			work.setText("中等体力活动");
		}

		alt.setText(userExtend.getAlt());
		ast.setText(userExtend.getAst());
		ggt.setText(userExtend.getGgt());
		tbil.setText(userExtend.getTbil());
		bun.setText(userExtend.getBun());
		crea.setText(userExtend.getCrea());
		ua.setText(userExtend.getUa());
		glu.setText(userExtend.getGlu());

		chol.setText(userExtend.getChol());
		tg.setText(userExtend.getTg());
		hdl_c.setText(userExtend.getHdl_c());
		ldl_c.setText(userExtend.getLdl_c());
		hbv.setText(userExtend.getHbv());
		fat_loss.setText(userExtend.getFat_loss());
		fat_rate.setText(userExtend.getFat_rate());

		// Codes "1" to "9" select one of nine labels. Any other value shows the same label as "1".
		String body = userExtend.getBody_analysis();
		if (body.equals("1")) {
			tizhi.setText("平和质");
		} else if (body.equals("2")) {
			tizhi.setText("阳虚质");
		} else if (body.equals("3")) {
			tizhi.setText("阴虚质");
		} else if (body.equals("4")) {
			tizhi.setText("气虚质");
		} else if (body.equals("5")) {
			tizhi.setText("痰湿质");
		} else if (body.equals("6")) {
			tizhi.setText("湿热质");
		} else if (body.equals("7")) {
			tizhi.setText("血淤质");
		} else if (body.equals("8")) {
			tizhi.setText("气郁质");
		} else if (body.equals("9")) {
			tizhi.setText("特禀质");
		} else {
			tizhi.setText("平和质");
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Each option picker builds its label list and hands it to showDialog along with the view to
	 * update.
	 */
	@OnClick(R.id.drink)
	private void changeDrink(View v) {
		// 调用显示dialog方法
		ArrayList<String> data = new ArrayList<String>();
		data.add("有");
		data.add("无");
		showDialog(data, drink);
	}

	@OnClick(R.id.guoming)
	private void guoMing(View v) {
		// 调用显示dialog方法
		ArrayList<String> data = new ArrayList<String>();
		data.add("有");
		data.add("无");
		showDialog(data, guoming);
	}

	@OnClick(R.id.work)
	private void work(View v) {
		// 调用显示dialog方法
		ArrayList<String> data = new ArrayList<String>();
		data.add("较轻体力活动");
		data.add("轻体力活动");
		data.add("中等体力活动");
		showDialog(data, work);
	}

	/**
	 * Inflates a wheel picker preset to the first item. Confirm writes the selected text into tv,
	 * which the save handler later maps back to a code; cancel leaves the text unchanged.
	 */
	private void showDialog(ArrayList<String> data, final TextView tv) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.wheel_doctor_list, null);
		wheelView = (ScrollerNumberPicker) view
				.findViewById(R.id.wheel_doctor_list);
		wheelView.setData(data);
		wheelView.setDefault(0);
		MyDialog.Builder builder = new MyDialog.Builder(mContext);
		builder.setContentView(view);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String text = wheelView.getSelectedText();
						tv.setText(text);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * 修改用户信息
	 */
	private void updateUserData(String treat_key) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		paramsMap.put("user_name", name_save);
		paramsMap.put("phone", phone_save);
		paramsMap.put("sex", sex);
		// Age number and unit are split from the age shown (setUser fills it), e.g. "40岁" gives
		// "40" and "岁".
		paramsMap.put("age_num", TextUtil.divideAge(age_save)[0]);
		paramsMap.put("age_unit", TextUtil.divideAge(age_save)[1]);
		// "A-B" sends province A and city B, while "A" with no dash sends A for both.
		String[] areaParts = strArea.split("-");
		paramsMap.put("last_login_province", strArea.split("-")[0]);
		if (areaParts.length > 1) {
			paramsMap.put("last_login_city", strArea.split("-")[1]);
		} else {
			paramsMap.put("last_login_city", strArea.split("-")[0]);
		}
		paramsMap.put("code_id", code_id_save);
		paramsMap.put("height", height_save);
		paramsMap.put("weight", weight_save);
		paramsMap.put("waistline", yaowei_save);
		paramsMap.put("drink", drink_code);
		paramsMap.put("allergy", allergy_code);
		paramsMap.put("labor", labour_code);
		// labs and labKeys pair up by index, so both arrays must keep the same order and length.
		// The loop runs over labs.length.
		EditText[] labs = { alt, ast, ggt, tbil, bun, crea, ua, glu, chol, tg, hdl_c, ldl_c, hbv, fat_loss, fat_rate };
		String[] labKeys = { "alt", "ast", "ggt", "tbil", "bun", "crea", "ua", "glu", "chol", "tg", "hdl_c", "ldl_c",
				"hbv", "fat_loss", "fat_rate" };
		for (int i = 0; i < labs.length; i++) {
			paramsMap.put(labKeys[i], labs[i].getText().toString().trim());
		}
		// All uploaded picture URLs go in one string joined by "|".
		paramsMap.put("loadimg", ListUtils.listToString(imgUrls, "|"));

		mDataInterface.perfectUserInfo(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				// On success it stores "updata" as 1 in preferences, closes this screen and opens
				// MainActivity. Any other result keeps the screen open with a toast.
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					ToastUtil.show(mContext, "恭喜您，资料修改成功！");
					SharedPreferencesUtil.putInt(mContext, "updata", 1);
					finish();
					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);

				} else {
					ToastUtil.show(mContext, "不好意思，资料修改失败...");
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
	
	
	@OnClick(R.id.add_consult_img)
	private void addUserImg(View v) {
		// Request code 2 ties this launch to the upload branch in onActivityResult.
		Intent intent = new Intent(mContext, AddPictureActivity.class);
		startActivityForResult(intent, 2);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs only when the picker returned an Intent.
		if (requestCode == 2
				&& data != null) {
			String imagePath = null;
			// RESULT_OK carries a file path in "pic_path", while 201 carries a Uri that has to be
			// resolved into a path. Any other result code, or a Uri with no file path, leaves
			// imagePath null and nothing is uploaded.
			if (resultCode == RESULT_OK) { // 直接返回图片路径
				imagePath = data.getStringExtra("pic_path");
			} else if (resultCode == 201) { // 返回图片Uri，需转换为路径
				Uri uri = data.getData();
				imagePath = PictureUtil.getRealPathFromURI(mContext, uri);
			}
			if (imagePath != null) {
				File file = new File(imagePath);
				imageUpload(file, imagePath);
			}
		}
		// 图片预览返回
		if (requestCode == 516
				&& resultCode == 517 && data != null) {
			// The same index is removed from both lists so that URLs and local paths stay aligned.
			int position = data.getIntExtra("img_position", -1);
			imgUrls.remove(position);
			imagePaths.remove(position);
			adapter.notifyDataSetChanged();
		}
		// Called after this activity's own handling of both request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/***
	 * 图片上传
	 * 
	 * @param imageFile
	 *            上传对象
	 * @param imagePath
	 *            本地图片路径
	 */
	private void imageUpload(File imageFile, final String imagePath) {

		// onStart creates and shows uploadDialog, and onSuccess and onFailed dismiss it. On
		// success the server's info text is taken as the picture's URL.
		mDataInterface.consultImageUploads(imageFile, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				uploadDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());

				if (result == 1) {
					ToastUtil.show(mContext, "图片上传成功！");
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					String imgUrl = response.getInfo().toString();
					Log.e("imgUrl", imgUrl);
					// The URL and the local path are appended together, and only on result 1, so
					// the two lists keep the same length and order.
					imgUrls.add(imgUrl);
					// 本地路径用于显示
					imagePaths.add(imagePath);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(mContext, "图片上传失败！图片不得大于10M");
				}

			}

			@Override
			public void onStart() {
				// Each upload shows its own loading dialog carrying the upload message; the shared
				// mLoadingDialog that the other requests show keeps its own message.
				LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext);
				builder.setLoadMessage("图片上传中，请稍候...");
				uploadDialog = builder.create();
				uploadDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				uploadDialog.dismiss();
				ToastUtil.show(mContext, "图片上传失败！");
			}
		});
	}
}
