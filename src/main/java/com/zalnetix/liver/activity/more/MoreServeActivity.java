/*
 * Shows a grid of ten services and opens a screen or shows a notice depending on which cell is
 * tapped. items and imgs are parallel arrays handed to MoreServeAdapter. onItemClick switches on
 * the grid position, so all three must follow the same order. The close button finishes with
 * result 111, and Back records "ismore" in shared preferences before finishing.
 */
package com.zalnetix.liver.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.activity.doctor.DoctorListActivity;
import com.zalnetix.liver.activity.patient.UserUpdateNextActivity;
import com.zalnetix.liver.adapter.MoreServeAdapter;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 更多服务
 */
public class MoreServeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Context mContext;
	@ViewInject(R.id.gv)
	private GridView gv;
	/**
	 * Label i pairs with drawable i. Reordering either array also changes what onItemClick opens
	 * for that cell.
	 */
	private String[] items = { "饮食", "运动", "体重", "问大夫", "预约挂号", "体检套餐", "商城", "会员专区", "用药指导", "查询报告单" };
	private int[] imgs = { R.drawable.more_serve1, R.drawable.more_serve2, R.drawable.more_serve3, R.drawable.more_serve4,
			R.drawable.more_serve5, R.drawable.more_serve6, R.drawable.more_serve7, R.drawable.more_serve8,
			R.drawable.more_serve9, R.drawable.more_serve10 };
	private MoreServeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_serve);
		ViewUtils.inject(this);
		mContext = this;
		initView();
	}

	private void initView() {
		adapter = new MoreServeAdapter(mContext, items, imgs);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent,sportIntent,weightIntent,wdfIntent,docIntent;
		switch (position) {
		case 0:
			// The diet cell opens DietActivity only when the user's treat value is "0". Any other
			// value opens UserUpdateNextActivity instead.
			if(LiverApplication.getUserTreat().equals("0")){
				intent = new Intent(mContext, DietActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent(mContext, UserUpdateNextActivity.class);
				startActivity(intent);
			}
			
			break;
		case 1:
			sportIntent = new Intent(mContext, SportActivity.class);
			startActivity(sportIntent);
			break;
		case 2:
			weightIntent = new Intent(mContext, WeightActivity.class);
			startActivity(weightIntent);
			break;
		case 3:
			wdfIntent = new Intent(mContext, WendaifuActivity.class);
			startActivity(wdfIntent);
			break;
		case 4:
			docIntent = new Intent(mContext, DoctorListActivity.class);
			startActivity(docIntent);
			break;
		case 5:
			// Positions 5 to 9 open nothing and only show a notice.
			ToastUtil.show(mContext, "待开发中...");
			break;
		case 6:
			ToastUtil.show(mContext, "待开发中...");
			break;
		case 7:
			ToastUtil.show(mContext, "待开发中...");
			break;
		case 8:
			ToastUtil.show(mContext, "待开发中...");
			break;
		case 9:
			ToastUtil.show(mContext, "待开发中...");
			break;

		default:
			break;
		}
	}

	@OnClick(R.id.exit_serve)
	private void exit(View v) {
		// Result 111 tells the caller the screen was closed with its own button rather than with
		// Back.
		this.setResult(111);
		finish();
		overridePendingTransition(0, R.anim.in_from_bottom);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back stores ismore = 1 in shared preferences, unlike the close button, which sets a
		// result code instead.
		SharedPreferencesUtil.putInt(mContext, "ismore", 1);
		finish();
	}
}
