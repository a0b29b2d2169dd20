/*
 * Assembles a dialog from one fixed layout through a builder that only records texts, listeners
 * and an optional body view until create is called. create inflates the layout, fills or hides the
 * title and message, swaps in the body view when one was given, and wires both buttons through one
 * shared helper. Only then does the layout become the dialog's content.
 */
package com.zalnetix.liver.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalnetix.liver.R;

/**
 * Prompt dialog with a title, a message and up to two buttons. A part that was never set stays
 * hidden. A button's listener gets the dialog and closes it itself; a button without a listener
 * just closes the dialog.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
	}

	public static class Builder {
		private final Context mContext;
		private CharSequence mTitle;
		private CharSequence mMessage;
		private CharSequence mPositiveText;
		private CharSequence mNegativeText;
		private OnClickListener mPositiveListener;
		private OnClickListener mNegativeListener;
		/**
		 * Protected so a subclass builder can supply a body view; while it stays null, the
		 * layout's own content area is left as it is.
		 */
		protected View mContentView;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setPositiveButton(int textId, OnClickListener listener) {
			// Resolves the text from resources at call time, through the context the builder was
			// made with.
			return setPositiveButton(mContext.getText(textId), listener);
		}

		public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, OnClickListener listener) {
			return setNegativeButton(mContext.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(mContext);
			View layout = LayoutInflater.from(mContext).inflate(R.layout.widget_dialog, null);
			showText((TextView) layout.findViewById(R.id.widget_dialog_title), mTitle);
			showText((TextView) layout.findViewById(R.id.widget_dialog_message), mMessage);
			if (mContentView != null) {
				ViewGroup content = (ViewGroup) layout.findViewById(R.id.widget_dialog_content);
				// Existing children are removed first, so only the supplied view shows in the
				// content area.
				content.removeAllViews();
				content.addView(mContentView);
			}
			// The which value handed on is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, so
			// one listener can tell the two buttons apart.
			bindButton(dialog, (Button) layout.findViewById(R.id.widget_dialog_positive), mPositiveText,
					mPositiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.widget_dialog_negative), mNegativeText,
					mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * A null text hides the view with GONE so it takes no space; an empty but non-null text
		 * still leaves it visible.
		 */
		private static void showText(TextView view, CharSequence text) {
			if (text == null) {
				view.setVisibility(View.GONE);
			} else {
				view.setText(text);
			}
		}

		private static void bindButton(final Dialog dialog, Button button, CharSequence text,
				final OnClickListener listener, final int which) {
			showText(button, text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
