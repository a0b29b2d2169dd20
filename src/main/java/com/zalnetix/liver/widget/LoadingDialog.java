/*
 * Builds a dialog around a fixed layout whose message view gets the builder's text, which is a
 * default loading text unless setLoadMessage replaced it.
 */
package com.zalnetix.liver.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalnetix.liver.R;

/**
 * Spinner with a message, shown while a request runs; an outside touch does not close it.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
	}

	public static class Builder {
		private final Context mContext;
		private String mMessage = "加载中...";

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setLoadMessage(String message) {
			mMessage = message;
			return this;
		}

		public LoadingDialog create() {
			LoadingDialog dialog = new LoadingDialog(mContext);
			View layout = View.inflate(mContext, R.layout.widget_loading_dialog, null);
			((TextView) layout.findViewById(R.id.widget_loading_message)).setText(mMessage);
			dialog.setContentView(layout);
			// Only outside touches are turned off here; whether back cancels it is left to the
			// dialog's cancelable setting.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
