/*
 * First step of password recovery. The user requests an SMS code for an 11-digit phone number,
 * then enters the 6-digit code, which is checked on the device against the digest the server
 * returned. Requesting a code locks the request button for 60 seconds behind a countdown. When the
 * annotated rules pass and the code matches, the phone number and code go to SetPwdActivity and
 * this screen closes, cancelling the countdown.
 */
package com.zalnetix.liver.activity.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.PhoneCodeResponse;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.MD5Util;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CustomDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码：校验手机号和验证码后进入设置密码页面
 *
 */
public class ForgetPwdActivity extends BaseActivity implements
		Validator.ValidationListener {

	/**
	 * Validation rules run by order: phone required (1), phone exactly 11 characters after
	 * trimming (2), code required (3), code exactly 6 characters (4). The first failure stops
	 * validation and is reported.
	 */
	@ViewInject(R.id.codeEdt)
	@Required(order = 3, message = "请输入验证码")
	@TextRule(order = 4, minLength = 6, maxLength = 6, message = "请输入正确的验证码", trim = true)
	private EditText codeEdt;
	@ViewInject(R.id.phoneEdt)
	@Required(order = 1, message = "请输入手机号")
	@TextRule(order = 2, minLength = 11, maxLength = 11, message = "请输入正确的手机号", trim = true)
	private EditText phoneEdt;
	@ViewInject(R.id.getPhoneCode)
	private Button getPhoneCode;
	@ViewInject(R.id.forgetPwdTitleBar)
	private MyTitleBar titleBar;
	private Context mContext;
	private String phone;
	private String code;
	private String code_md5;
	private Validator validator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		ViewUtils.inject(this);
		mContext = this;
		validator = new Validator(this);
		validator.setValidationListener(this);
		initViews();
	}

	private void initViews() {
		titleBar.setTitle("忘记密码");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@OnClick(R.id.getPhoneCode)
	private void getPhoneCode(View v) {
		// The number is captured here, when a code is requested, and next passes on this stored
		// value even if the field is edited afterwards. These checks mirror the phone rules
		// without running the code rules.
		phone = phoneEdt.getEditableText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(mContext, "请输入手机号");
		} else if (phone.length() != 11) {
			ToastUtil.show(mContext, "请输入正确的手机号");
		} else {
			sendCode();
		}
	}

	/**
	 * Counts down 60 seconds in 1-second ticks. The label shows whole seconds left: 45500 ms shows
	 * "45秒" because the division truncates. onFinish re-enables the button.
	 */
	private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			getPhoneCode.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			getPhoneCode.setEnabled(true);
			getPhoneCode.setText("获取验证码");
		}
	};

	private void sendCode() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phone", phone);
		// type 2 and user_type 1 are fixed values sent with every code request from this screen.
		paramsMap.put("type", String.valueOf(2));
		paramsMap.put("user_type", String.valueOf(1));
		mDataInterface.getCheckCode(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int resultCode = JsonUtil.getResultCode(t.toString());
				switch (resultCode) {
				case 1:
					PhoneCodeResponse data = JSON.parseObject(t.toString(),
							PhoneCodeResponse.class);
					// The server returns a digest of the code rather than the code itself; it is
					// kept for the comparison in onValidationSucceeded.
					code_md5 = data.getCode();
					CustomDialog.Builder builder = new CustomDialog.Builder(
							mContext);
					builder.setTitle("系统提示");
					builder.setMessage("验证码已发送到您的手机，请注意查收，60秒后可再次获取");

					builder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

					// The button is locked and the countdown started only after a successful send,
					// so a failed request can be retried at once.
					getPhoneCode.setEnabled(false);
					timer.start();
					break;
				default:
					ToastUtil.show(mContext, "获取验证码失败");
					break;
				}

			}

			@Override
			public void onFailed(int resultCode, String msg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, msg);
			}
		});
	}

	@OnClick(R.id.next)
	private void resetPwd(View v) {
		// Runs the annotated rules; the result arrives in onValidationSucceeded or
		// onValidationFailed.
		validator.validate();
	}

	@Override
	public void onValidationSucceeded() {
		code = codeEdt.getEditableText().toString().trim();
		// The typed code is hashed with MD5Util and compared without regard to letter case. If no
		// code has been requested yet, code_md5 is null, the comparison is false, and the error
		// toast is shown.
		if (!MD5Util.getMD5String(code).equalsIgnoreCase(code_md5)) {
			ToastUtil.show(mContext, "验证码有误");
		} else {
			next();
		}

	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		// Focus moves to the failing field so the user can correct it.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
		}
		ToastUtil.show(mContext, message);
	}

	private void next() {
		Intent intent = new Intent(this, SetPwdActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		startActivity(intent);
		// The timer is cancelled before finishing so its callbacks stop updating this screen's
		// button.
		timer.cancel();
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// Same timer cancellation as in next.
		timer.cancel();
		this.finish();
	}

	public void preValidation() {
	}

	public void onValidationCancelled() {
	}
}
