package com.zalnetix.liver.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnetix.liver.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel over a list of texts, not cyclic; the chosen text is the one in the middle.
 */
public class ScrollerNumberPicker extends WheelView {
	private List<String> mData = new ArrayList<String>();

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> data) {
		// The list is kept as given, not copied, and the current item is not reset, so callers
		// follow with setDefault.
		mData = data;
		invalidate();
	}

	/** Makes the item at index the chosen one. */
	public void setDefault(int index) {
		setCurrentItem(index);
	}

	/** The chosen text, or "" when the list is empty. */
	public String getSelectedText() {
		// The current item must be below the list's size, or get throws.
		return mData.isEmpty() ? "" : mData.get(getCurrentItem());
	}

	@Override
	protected int getItemsCount() {
		return mData.size();
	}

	@Override
	protected String getItemText(int index) {
		return mData.get(index);
	}
}
