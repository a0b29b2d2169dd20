/*
 * Lets the user choose a new password, checks that it was typed the same way twice, and submits it
 * with the phone number and code passed in by the starting screen. A click on the done button runs
 * the checks, and only input that passes them reaches setPass. setPass sends the request through
 * the inherited data interface and drives the inherited loading dialog from the listener's
 * callbacks.
 */
package com.zalnetix.liver.activity.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.MD5Util;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class SetPwdActivity extends BaseActivity {
    private Context mContext;
    @ViewInject(R.id.setPwdTitleBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.set_pass)
    private EditText set_pass;
    @ViewInject(R.id.set_pass_confirm)
    private EditText set_pass_confirm;
    private String newPass,newPassConfirm,phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        ViewUtils.inject(this);
        mContext = this;
        // The phone number is read once here, while the "code" extra is read only when the request
        // is built.
        phone=getIntent().getStringExtra("phone");
        initViews();
    }

    private void initViews() {
        titleBar.setTitle("设置密码");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @OnClick(R.id.btn_done)
    private void resetPwd(View v){
        newPass =set_pass.getEditableText().toString().trim();
        newPassConfirm =set_pass_confirm.getEditableText().toString().trim();
        // Checks run in order and stop at the first failure: empty password, then empty
        // confirmation, then mismatch. Both values are trimmed first, so input of only spaces
        // counts as empty.
        if(TextUtils.isEmpty(newPass)){
            ToastUtil.show(mContext,"请设置密码");
        }else if(TextUtils.isEmpty(newPassConfirm)){
            ToastUtil.show(mContext,"请再次输入密码");
        }else if(!newPassConfirm.equals(newPass)){
            ToastUtil.show(mContext,"密码输入不一致");
        }else{
            setPass();
        }
    }
    private void setPass(){
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", phone);
        paramsMap.put("code", getIntent().getStringExtra("code"));
        // Only the MD5Util digest of the password is put in the request, not the typed text.
        paramsMap.put("password", MD5Util.getMD5String(newPass));
        mDataInterface.setPassword(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                int result_code = JsonUtil.getResultCode(t.toString());
                // Result code 1 closes the screen; -2 means the phone number was not found; any
                // other code shows a generic failure and keeps the screen open.
                if (result_code == 1) {
                    ToastUtil.show(mContext, "密码设置成功！");
                    finish();
                } else if (result_code == -2) {
                    ToastUtil.show(mContext, "手机号不存在");
                } else {
                    ToastUtil.show(mContext, "密码设置失败");
                }
            }

            @Override
            public void onStart() {
                // Shown when the request starts and dismissed in both onSuccess and onFailed.
                mLoadingDialog.show();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, errorMsg);
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
