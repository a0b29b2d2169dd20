/*
 * Registers a new account by phone number in two steps that share fields. Requesting a
 * verification code stores the phone number and the MD5 digest of the code returned by the server.
 * It then starts a 60-second countdown that keeps the request button disabled. The next-step
 * button hashes the typed code and compares it with the stored digest, validates the password
 * pair, and calls register with the password digest, phone and code. On success it saves the new
 * user id, starts LoginActivity, sends a "has_login" local broadcast and finishes. mDataInterface
 * and mLoadingDialog are inherited, not declared here.
 */
package com.zalnetix.liver.activity.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.PhoneCodeResponse;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.User;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.InputUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.MD5Util;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CustomDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.regist_number)
    private EditText phoneNumber;
    @ViewInject(R.id.registerCheckCode)
    private EditText checkCode;
    @ViewInject(R.id.registerPassword)
    private EditText password;
    @ViewInject(R.id.confirm_password)
    private EditText confirmPassword;
    @ViewInject(R.id.getCheckCodeBtn)
    private Button getCheckCodeBtn;
    private Context mContext;
    /**
     * phone is set only in getCheckCode. It is the number a code was last requested for, not the
     * current field text, and it stays null until the first request.
     */
    private String phone;
    private String code;
    /**
     * Digest of the verification code from the last successful code request. It is null until such
     * a request succeeds.
     */
    private String code_md5;
    private String pass;
    private String confirmPw;
    /**
     * Counts down 60 s in 1 s steps. onTick shows whole seconds left by integer division, so 45300
     * ms shows "45秒". onFinish re-enables the button that sendCode disabled.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCheckCodeBtn.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            getCheckCodeBtn.setEnabled(true);
            getCheckCodeBtn.setText("获取验证码");
        }
    };
    @ViewInject(R.id.registerTitleBar)
    private MyTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Injection must run before initViews, which uses the injected titleBar.
        ViewUtils.inject(this);
        mContext = this;
        initViews();
    }

    private void initViews() {
        titleBar.setTitle("用户注册");
        // The title bar's left button goes through onBackPressed, so the countdown is cancelled
        // exactly as on a hardware back press.
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.getCheckCodeBtn)
    private void getCheckCode(View v) {
        phone = phoneNumber.getEditableText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "请输入手机号");
        } else if (phone.length() != 11) {
            ToastUtil.show(mContext, "请输入正确的手机号");
        } else {
            sendCode();
        }
    }

    private void sendCode() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", phone);
        paramsMap.put("type", String.valueOf(1));
        paramsMap.put("user_type", String.valueOf(1));
        mDataInterface.getCheckCode(paramsMap, new OnResponseListener() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                int result = JsonUtil.getResultCode(t.toString());
                // Result 1 means a code was sent. Result 0 is reported as a number that is already
                // registered, and anything else as a generic failure.
                if (result == 1) {
                    PhoneCodeResponse data = JSON.parseObject(t.toString(), PhoneCodeResponse.class);
                    // Only the digest is kept. nextStep hashes the typed code and compares the
                    // result with this value.
                    code_md5 = data.getCode();
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("系统提示");
                    builder.setMessage("验证码已发送到您的手机，请注意查收！60秒后可再次获取");
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    // The button is disabled and the timer started only after a successful
                    // request, so the button stays usable when a request fails.
                    getCheckCodeBtn.setEnabled(false);
                    timer.start();
                } else if (result == 0) {
                    ToastUtil.show(mContext, "该手机号已注册！");
                } else {
                    ToastUtil.show(mContext, "获取验证码失败");
                }
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, errorMsg);
            }
        });
    }

    @OnClick(R.id.nextStepBtn)
    private void nextStep(View v) {
        code = checkCode.getEditableText().toString().trim();
        pass = password.getEditableText().toString().trim();
        confirmPw = confirmPassword.getEditableText().toString().trim();
        // Checks run in order and stop at the first failure, so each tap shows at most one toast.
        // TextUtils.isEmpty treats a null phone as empty, so tapping here before any code request
        // shows the enter-phone message.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "请输入手机号");
        } else if (phone.length() != 11) {
            ToastUtil.show(mContext, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(mContext, "请输入验证码");
        } else if (!MD5Util.getMD5String(code).equalsIgnoreCase(code_md5)) {
            ToastUtil.show(mContext, "验证码有误");
        } else if (TextUtils.isEmpty(pass)) {
            ToastUtil.show(mContext, "请输入密码");
        } else if (!InputUtil.isPassword(pass)) {
            ToastUtil.show(mContext, "密码格式不正确\n密码必须是以字母开头的6到15位字符");
        } else if (TextUtils.isEmpty(confirmPw)) {
            ToastUtil.show(mContext, "请再次确认密码");
        } else if (!pass.equals(confirmPw)) {
            ToastUtil.show(mContext, "两次输入的密码不一致，请重新输入，谢谢！");
        } else {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("password", MD5Util.getMD5String(pass));
            paramsMap.put("phone", phone);
            paramsMap.put("code", code);
            mDataInterface.register(paramsMap, new OnResponseListener() {
                @Override
                public void onSuccess(Object t) {
                    mLoadingDialog.dismiss();
                    int result = JsonUtil.getResultCode(t.toString());
                    switch (result) {
                        // On success, next() starts LoginActivity and finishes. Then
                        // registerSuccess() cancels the timer, shows a toast, broadcasts
                        // "has_login" locally and calls finish() again.
                        case 1:
                            Response data = JSON.parseObject(t.toString(), Response.class);
                            User user = JSON.parseObject(data.getInfo().toString(), User.class);
                            LiverApplication.saveUserId(user.getId());
                            next();
                            registerSuccess();
                            break;
                        case -1:
                            ToastUtil.show(mContext, "用户名已注册！");
                            break;
                        case -2:
                            ToastUtil.show(mContext, "手机号已注册！");
                            break;
                        case -3:
                            ToastUtil.show(mContext, "注册失败,请重新填写注册信息");
                            break;
                        default:
                            ToastUtil.show(mContext, "注册出错！");
                            break;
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

    private void registerSuccess() {
        // Cancelling stops further onTick and onFinish calls from updating the button after the
        // screen has gone.
        timer.cancel();
        ToastUtil.show(mContext, "注册成功！");
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // for the "has_login" action receive it.
        Intent intent = new Intent("has_login");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    private void next() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back cancels the countdown before finishing, so the timer does not keep running once the
        // screen has closed.
        timer.cancel();
        finish();
    }

}
