/*
 * Hosts four tab fragments in one container and switches between them from a RadioGroup by showing
 * the checked tab and hiding the rest. onCreate adds each fragment once, tagged with its index,
 * and reuses any fragment the fragment manager restored. It then applies the current radio
 * selection, and every later check runs the same onCheckedChanged. The static mContext holds the
 * live instance so another screen can close it. The two getters expose the base class's network
 * interface and loading dialog to code that holds this activity.
 */
package com.zalnetix.liver.activity.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.activity.more.MoreServeActivity;
import com.zalnetix.liver.fragment.main.Fragment1;
import com.zalnetix.liver.fragment.main.Fragment2;
import com.zalnetix.liver.fragment.main.Fragment3;
import com.zalnetix.liver.fragment.main.Fragment4;
import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 主界面：四个标签页（健康档案、肝病研究所、我的医生、个人中心），中间按钮打开更多服务。
 * 四个页面只添加一次，切换时显示/隐藏，这样它们的onResume随本界面一起执行。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	// 设置界面退出登录时用它关闭主界面
	public static Context mContext;
	/**
	 * TABS and TAB_IDS pair by index: fragment i is shown when the button TAB_IDS[i] is checked.
	 * Both arrays must keep the same length and order.
	 */
	private static final Class<?>[] TABS = { Fragment1.class, Fragment2.class, Fragment3.class, Fragment4.class };
	private static final int[] TAB_IDS = { R.id.radio_fgt1, R.id.radio_fgt2, R.id.radio_fgt3, R.id.radio_fgt4 };
	@ViewInject(R.id.tabs_radio_group)
	private RadioGroup tabsRadioGroup;
	/**
	 * Filled for every index in onCreate before any tab switch. onCheckedChanged expects no empty
	 * slot.
	 */
	private Fragment[] fragments = new Fragment[TABS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		mContext = this;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TABS.length; i++) {
			// 恢复时沿用系统重建的页面，避免重复添加
			fragments[i] = fm.findFragmentByTag(String.valueOf(i));
			if (fragments[i] == null) {
				// Fragment.instantiate creates the class from its name through its no-argument
				// constructor, so each tab fragment needs one.
				fragments[i] = Fragment.instantiate(this, TABS[i].getName());
				ft.add(R.id.fragment_container, fragments[i], String.valueOf(i));
			}
		}
		// All adds go in one transaction, committed before the first show/hide transaction, which
		// is queued after it.
		ft.commit();
		tabsRadioGroup.setOnCheckedChangeListener(this);
		// Applies the button checked in the layout so that one fragment shows at start. With no
		// button checked the id is -1, nothing matches, and every fragment is hidden.
		onCheckedChanged(tabsRadioGroup, tabsRadioGroup.getCheckedRadioButtonId());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			// One comparison sets both the button colour and the fragment visibility. For example,
			// checking radio_fgt3 shows fragments[2] and hides the other three.
			boolean checked = TAB_IDS[i] == checkedId;
			((RadioButton) findViewById(TAB_IDS[i])).setTextColor(checked ? 0xFF3C9BE8 : 0xFF666666);
			if (checked) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
		}
		ft.commit();
	}

	@OnClick(R.id.add)
	private void moreServe(View v) {
		startActivity(new Intent(this, MoreServeActivity.class));
	}

	/**
	 * Public accessors for the base class's protected fields. Both return null until onCreate has
	 * run.
	 */
	public DataInterface getDataInterface() {
		return mDataInterface;
	}

	public LoadingDialog getLoadingDialog() {
		return mLoadingDialog;
	}
}
