/*
 * Title bar that inflates its own layout and injects a title text, left image, right image and
 * right button. Callers set each part's visibility, content and click listener. Every setter
 * checks its injected view for null first, so if the layout lacks one of those ids, that setter
 * does nothing instead of throwing.
 */
package com.zalnetix.liver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyTitleBar extends RelativeLayout {

	@ViewInject(R.id.titleBar_leftIv)
	private ImageView titleBar_leftIv;
	@ViewInject(R.id.titleBar_rightBtn)
	private Button titleBar_rightBtn;
	@ViewInject(R.id.titleBar_title)
	private TextView titleBar_title;
	/**
	 * Public unlike the others, so callers can reach this image directly as well as through the
	 * setters.
	 */
	@ViewInject(R.id.titleBar_rightIv)
	public ImageView titleBar_rightIv;

	public MyTitleBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}

	public MyTitleBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {

		// With attachToRoot true the inflated children become part of this layout; injection then
		// binds the fields, so it must complete before any setter is used.
		View view = LayoutInflater.from(context).inflate(R.layout.title_bar_layout,this,true);
		ViewUtils.inject(this,view);
	}

	/**
	 * Takes a View visibility constant such as VISIBLE or GONE; the other visibility setters work
	 * the same way for their own view.
	 */
	public void setTitleVisibility(int visibility){
		if (titleBar_title != null){
			titleBar_title.setVisibility(visibility);
		}
	}

	public void setLeftBtnVisibility(int visibility){
		if (titleBar_leftIv != null){
			titleBar_leftIv.setVisibility(visibility);
		}
	}

	public void setRightIvVisibility(int visibility){
		if (titleBar_rightIv != null){
			titleBar_rightIv.setVisibility(visibility);
		}
	}

	public void setRightBtnVisibility(int visibility){
		if (titleBar_rightBtn != null){
			titleBar_rightBtn.setVisibility(visibility);
		}
	}

	/**
	 * 初始化标题
	 * @param title
	 */
	public void setTitle(String title){
		if (titleBar_title != null){
			titleBar_title.setText(title);
		}
	}

	/**
	 * 初始化标题
	 * @param resId
	 */
	public void setTitle(int resId){
		// resId is a string resource, resolved by the TextView.
		if (titleBar_title != null){
			titleBar_title.setText(resId);
		}
	}

	public void setLeftBtnRes(int resId){
		if (titleBar_leftIv != null){
			titleBar_leftIv.setImageResource(resId);
		}
	}

	public void setRightIvRes(int resId) {
		if (titleBar_rightIv != null){
			titleBar_rightIv.setImageResource(resId);
		}
	}

	public void setRightBtnTxt(String txt){
		if (titleBar_rightBtn != null){
			titleBar_rightBtn.setText(txt);
		}
	}

	/**
	 * 初始化左button
	 * @param onClickListener
	 */
	public void setLeftBtnClickListener(OnClickListener onClickListener){
		if (titleBar_leftIv != null){
			titleBar_leftIv.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 初始化右ImageView
	 * @param onClickListener
	 */
	public void setRightIvClickListener(OnClickListener onClickListener){
		if (titleBar_rightIv != null){
			titleBar_rightIv.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 初始化右button
	 * @param onClickListener
	 */
	public void setRightBtnClickListener(OnClickListener onClickListener){
		if (titleBar_rightBtn != null){
			titleBar_rightBtn.setOnClickListener(onClickListener);
		}
	}

}
