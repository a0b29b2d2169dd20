/*
 * Confirmation screen shown after a consultation or appointment is submitted. The integer extra
 * from picks the matching pair of hint texts, and the confirm button opens the matching list
 * screen and closes this one.
 */
package com.zalnetix.liver.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.activity.patient.UserAppointListActivity;
import com.zalnetix.liver.activity.patient.UserConsultListActivity;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WaitReplyActivity extends BaseActivity {
	@ViewInject(R.id.waitReplyTitleBar)
	private MyTitleBar waitReplyTitleBar;
	@ViewInject(R.id.waitReplyHint1)
	private TextView waitReplyHint1;
	@ViewInject(R.id.waitReplyHint2)
	private TextView waitReplyHint2;
	private Context mContext;
	/**
	 * Index into hint1 and hint2. It must be 0 or 1 because each array has exactly two entries,
	 * and it defaults to 0 when the extra is absent.
	 */
	private int from;
	/**
	 * Entries are kept in the same order in hint1 and hint2, so one index selects a consistent
	 * pair.
	 */
	private String[] hint1 = { "您提交的咨询我们已经分给医生团队!", "您的预约信息已提交成功！" };
	private String[] hint2 = { "点击确定可跳转至“我的咨询”页，请耐心等待回复，感谢您的支持！",
			"点击确定可跳转至“我的预约”页，请耐心等待审核，谢谢您的支持！" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_reply);
		ViewUtils.inject(this);
		mContext = this;
		initViews();
	}

	private void initViews() {
		waitReplyTitleBar.setTitle("等待回复");
		waitReplyTitleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		from = getIntent().getIntExtra("from", 0);
		waitReplyHint1.setText(hint1[from]);
		waitReplyHint2.setText(hint2[from]);
	}

	/**
	 * Confirming opens the user's consultation list (from 0) or appointment list (from 1) and
	 * finishes this screen.
	 */
	@OnClick(R.id.goToMyQueryList)
	private void goToMyQueryList(View v) {
		Intent intent = new Intent(mContext, from == 1 ? UserAppointListActivity.class : UserConsultListActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Back only finishes this screen, without opening a list screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
