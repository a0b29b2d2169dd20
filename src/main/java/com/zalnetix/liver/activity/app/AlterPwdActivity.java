/*
 * Lets a logged-in user change their password. The form is checked locally, then the old and new
 * passwords are sent as MD5 digests together with the saved user id. A successful change logs the
 * user out and restarts at the login screen; other results are reported with toasts.
 */
package com.zalnetix.liver.activity.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalnetix.liver.LiverApplication;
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

public class AlterPwdActivity extends BaseActivity {

	private Context mContext;

	@ViewInject(R.id.old_pass)
	private EditText old_pass;
	@ViewInject(R.id.new_pass)
	private EditText new_pass;
	@ViewInject(R.id.new_pass_confirm)
	private EditText new_pass_confirm;
	@ViewInject(R.id.resetPwdTitleBar)
	private MyTitleBar resetPwdTitleBar;

	private String oldPass;
	private String newPass;
	private String newPassConfirm;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_pwd);
		ViewUtils.inject(this);
		mContext = this;
		// Read once when the screen opens and sent as "userid" in the change request.
		userId = LiverApplication.getSavedUserId();
		initViews();
	}

	private void initViews() {
		resetPwdTitleBar.setTitle("更改密码");
		resetPwdTitleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@OnClick(R.id.next)
	private void resetPwd(View v) {
		// Inputs are trimmed, so leading or trailing spaces are not part of the password. Checks
		// run in order and stop at the first problem: empty old password, empty new password,
		// empty confirmation, then a mismatch.
		oldPass = old_pass.getEditableText().toString().trim();
		newPass = new_pass.getEditableText().toString().trim();
		newPassConfirm = new_pass_confirm.getEditableText().toString().trim();
		if (TextUtils.isEmpty(oldPass)) {
			ToastUtil.show(mContext, "请输入原密码");
		} else if (TextUtils.isEmpty(newPass)) {
			ToastUtil.show(mContext, "请输入新密码");
		} else if (TextUtils.isEmpty(newPassConfirm)) {
			ToastUtil.show(mContext, "请再次输入新密码");
		} else if (!newPassConfirm.equals(newPass)) {
			ToastUtil.show(mContext, "新密码两次输入不一致");
		} else {

			editPass();
		}

	}

	private void editPass() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", userId);
		// Passwords are sent only as MD5 digests produced by MD5Util.
		paramsMap.put("oldpass", MD5Util.getMD5String(oldPass));
		paramsMap.put("newpass", MD5Util.getMD5String(newPass));
		mDataInterface.editPassword(paramsMap, new OnResponseListener() {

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
					ToastUtil.show(mContext, "密码修改成功，请重新登录！");
					// The login flag is cleared and stored user data is dropped before leaving, so
					// hasLogin reports false on the next check.
					LiverApplication.setLogined(false);
					LiverApplication.logout();
					Intent intent = new Intent(mContext, LoginActivity.class);
					// Starting login in a new, cleared task removes every existing activity, so
					// Back cannot return to screens from the old session.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					AlterPwdActivity.this.finish();
					break;
				// -3 means the server rejected the old password. Any code other than 1 or -3 gets
				// a generic failure toast.
				case -3:
					ToastUtil.show(mContext, "旧密码输入错误");
					break;
				default:
					ToastUtil.show(mContext, "密码修改失败");
					break;
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// The loading dialog shown in onStart is dismissed on both the success and the
				// failure path.
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

}
