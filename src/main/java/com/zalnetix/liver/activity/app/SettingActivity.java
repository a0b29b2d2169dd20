/*
 * Settings screen with a push-notification switch, the app version, links to the change-password
 * and about pages, and logout. The switch state is kept in the shared preference "push", and each
 * change also resumes or stops the JPush service. Logout asks for confirmation, then clears the
 * app's login and cache state. After that it opens the login screen and finishes both this screen
 * and the main screen.
 */
package com.zalnetix.liver.activity.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.utils.PhoneUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.widget.CustomDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SettingActivity extends BaseActivity {
    private Context mContext;
    @ViewInject(R.id.settingTitleBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.push_switch_btn)
    private ToggleButton push_switch;
    @ViewInject(R.id.version_code)
    private TextView version_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        mContext = this;
        initViews();
    }

    private void initViews() {
        titleBar.setTitle("设置");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // With no stored value the switch starts on. The listener is attached after setChecked, so
        // restoring the saved state does not rewrite the preference or call JPush.
        push_switch.setChecked(SharedPreferencesUtil.getBoolean(mContext, "push", true));
        push_switch.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the choice first, then resumes or stops push delivery on the application
                // context to match it.
                SharedPreferencesUtil.putBoolean(mContext, "push", isChecked);
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
        version_code.setText(PhoneUtil.getVersion(mContext));
    }

    @OnClick(R.id.btn_alter_password)
    private void alterPassword(View v) {
        Intent intent = new Intent(this, AlterPwdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_about_us)
    private void aboutUs(View v) {
        Intent intent = new Intent(mContext, AboutUsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_logout)
    private void logout(View v) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("系统提示");
        builder.setMessage("确定要注销登录吗？");
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Login state and cached data are cleared before the login screen is
                        // opened.
                        LiverApplication.setLogined(false);
                        LiverApplication.logout();
                        LiverApplication.clearCacheData();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // CLEAR_TOP brings an existing LoginActivity in the task to the top; the
                        // main screen is finished separately through MainActivity's static
                        // context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish(); //退出SettingActivity
                        ((Activity) MainActivity.mContext).finish();//退出MainActivity
                    }
                });
        // A null listener means cancel only closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
