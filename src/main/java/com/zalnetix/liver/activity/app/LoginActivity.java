/*
 * Signs a user in. On creation, or when the login button is tapped, it goes straight to
 * MainActivity if LiverApplication already reports a login. Otherwise it reads the two text fields
 * and sends the name and the MD5 digest of the password through DataInterface.login, then acts on
 * the numeric result code. A result of 1 stores the returned user's id and then does one of two
 * things: it opens UserUpdateActivity when the real name is empty, or it records the login state
 * and profile in LiverApplication and opens MainActivity. Either way this screen finishes. The
 * other buttons open registration or password recovery, and back asks for confirmation before
 * closing.
 */
package com.zalnetix.liver.activity.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.patient.UserUpdateActivity;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.User;
import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.MD5Util;
import com.zalnetix.liver.utils.StatusBarUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CustomDialog;
import com.zalnetix.liver.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {

    /**
     * Bound by ViewUtils.inject in onCreate, so these view fields stay null until that call has
     * run.
     */
    @ViewInject(R.id.loginUserName)
    private EditText loginUserName;
    @ViewInject(R.id.loginPassword)
    private EditText loginPassword;
    private Context mContext;
    private long time;
    private DataInterface mDataInterface;
    private LoadingDialog mLoadingDialog;
    /**
     * userName and pass hold the trimmed input of the latest login attempt. The callback reuses
     * userName as the "phone" extra for UserUpdateActivity.
     */
    private String userName;
    private String pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setStatusBarResource(this, R.color.full_transparent);
        // Injection must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ViewUtils.inject(this);
        mContext = this;
        // finish() does not return from onCreate, so the data interface and loading dialog below
        // are still created even when this screen is leaving at once.
        if (LiverApplication.hasLogin()) {
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            finish();
        }
        mDataInterface = DataInterface.getInstance();
        mLoadingDialog = new LoadingDialog.Builder(mContext).create();
    }

    @OnClick(R.id.login)
    private void quickLogin(View view) {
        // The login state is checked again on every tap instead of relying only on the check made
        // in onCreate.
        if (LiverApplication.hasLogin()) {
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Both values are trimmed, so input made only of spaces counts as empty and is
            // rejected below.
            userName = loginUserName.getEditableText().toString().trim();
            pass = loginPassword.getEditableText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.show(mContext, "用户名不能为空");
            } else if (TextUtils.isEmpty(pass)) {
                ToastUtil.show(mContext, "请输入密码");
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginName", userName);
                // The request map carries the MD5 digest of the password instead of the typed
                // text.
                params.put("password", MD5Util.getMD5String(pass));
                mDataInterface.login(params, new OnResponseListener() {

                    @Override
                    public void onStart() {
                        mLoadingDialog.show();
                    }

                    @Override
                    public void onSuccess(Object t) {
                        mLoadingDialog.dismiss();
                        // The result code is read from the raw response text first, and only code
                        // 1 leads to parsing the body into Response and then its info into User.
                        int result = JsonUtil.getResultCode(t.toString());
                        switch (result) {
                            case 1:
                                Response response = JSON.parseObject(t.toString(), Response.class);
                                User user = JSON.parseObject(response.getInfo().toString(), User.class);
                                LiverApplication.saveUserId(user.getId());
                                // An empty real name means the profile is incomplete. Only the id
                                // is saved, setLogined(true) is skipped, and the user is sent to
                                // fill in details with the typed login name passed as "phone".
                                if (TextUtils.isEmpty(user.getUser_name())) {
                                    ToastUtil.show(mContext, "您好，请您先完善信息...");
                                    Intent intent = new Intent(mContext, UserUpdateActivity.class);
                                    intent.putExtra("phone", userName);
                                    startActivity(intent);
                                } else {
                                    LiverApplication.setLogined(true);
                                    LiverApplication.saveUserName(user.getName());
                                    LiverApplication.saveUserRealName(user.getUser_name());
                                    LiverApplication.saveUserSex(user.getSex());
                                    LiverApplication.saveUserTreat(user.getTreat_key());
                                    ToastUtil.show(mContext, "登录成功");
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    startActivity(intent);
                                }
                                // Runs after both branches, so this screen closes whichever screen
                                // was opened.
                                finish();
                                break;
                            case -1:
                                ToastUtil.show(mContext, "帐号错误，请重新输入！");
                                break;
                            case -2:
                                ToastUtil.show(mContext, "密码错误，请重新输入！");
                                break;
                            // Any code other than 1, -1 or -2 lands here. For example, 0 shows the
                            // generic "登录失败！" toast.
                            default:
                                ToastUtil.show(mContext, "登录失败！");
                                break;
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String errorMsg) {
                        // The loading dialog shown in onStart is closed on this failure path as
                        // well, before the error text is shown.
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, errorMsg);
                    }

                });
            }
        }
    }

    @OnClick(R.id.register)
    private void register(View v) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转忘记密码界面
     */
    @OnClick(R.id.forgetPwd)
    private void forgetPwd(View v) {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen at once. Only the positive button finishes the activity,
        // and the negative button is given a null listener.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("系统提示");
        builder.setMessage("确定要退出应用吗？");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the fields here and in onPause means the typed name and password are not left
        // in the views once the screen is paused or destroyed.
        loginUserName.setText("");
        loginPassword.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        loginUserName.setText("");
        loginPassword.setText("");
    }

}
