/*
 * Shows the nutrition values of one food passed in the intent and lets the user add it through a
 * dialog. initView reads the serialized "secondfood" bean and the "isSearch" flag, then fills the
 * name and nutrient fields with units. addFood later hands the bean's classify id, name and the
 * flag to AddFoodDialogFragment.
 */
package com.zalnetix.liver.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.SecondFoodListBean;
import com.zalnetix.liver.widget.AddFoodDialogFragment;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 添加饮食详情
 */
public class AddFoodActivity extends BaseActivity
{
	@ViewInject(R.id.add_food_titleBar)
	private MyTitleBar titleBar;
	private Context mContext;
	@ViewInject(R.id.food_name)
	private TextView name;
	@ViewInject(R.id.food_carbohydrate)
	private TextView food_carbohydrate;
	@ViewInject(R.id.nutrient_content)
	private TextView nutrient_content;
	@ViewInject(R.id.food_protein)
	private TextView food_protein;
	@ViewInject(R.id.food_fat)
	private TextView food_fat;

	private SecondFoodListBean bean;
	private int isSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_food);
		// Injection fills the title bar and text views used by initView, so it must come first.
		ViewUtils.inject(this);
		mContext = this;
		initView();
	}

	private void initView()
	{
		titleBar.setTitle("选择食物");
		titleBar.setLeftBtnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		bean = (SecondFoodListBean) getIntent().getSerializableExtra("secondfood");
		// Defaults to 0 when the caller sets no "isSearch" extra; the value is only forwarded to
		// the dialog.
		isSearch = getIntent().getIntExtra("isSearch", 0);
		// Each value is shown with its unit appended by string concatenation, so a carbohydrate
		// value of 12.5 is displayed as "12.5克".
		name.setText(bean.getName());
		food_carbohydrate.setText(bean.getCarbohydrate() + "克");
		nutrient_content.setText(bean.getKcal() + "Kcal");
		food_protein.setText(bean.getProtein() + "克");
		food_fat.setText(bean.getFat() + "克");
	}

	@OnClick(R.id.addFood)
	private void addFood(View v)
	{
		AddFoodDialogFragment dialog = new AddFoodDialogFragment(bean.getClassify_id(), bean.getName(), isSearch);
		// The style is set before show so the dialog appears without a title.
		dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style);
		dialog.show(getSupportFragmentManager(), "");
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
}
