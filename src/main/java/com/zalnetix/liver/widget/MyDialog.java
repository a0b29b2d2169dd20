package com.zalnetix.liver.widget;

import android.content.Context;
import android.view.View;

/**
 * Picker dialog: a CustomDialog whose body is a caller's view (a wheel or the city picker)
 * instead of a message.
 */
public class MyDialog extends CustomDialog {

	public MyDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * The view fills the content area at create(). Title, message and buttons still come from
		 * the base builder.
		 */
		public Builder setContentView(View view) {
			mContentView = view;
			return this;
		}
	}
}
