package com.zalnetix.liver.widget.wheelview;

import android.content.Context;

/**
 * Wheel items for the numbers min..max, each formatted with format and followed by the label.
 */
public class NumericWheelAdapter {
	private final int mMin;
	private final int mMax;
	private final String mFormat;
	private String mLabel = "";

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		mMin = min;
		mMax = max;
		mFormat = format;
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public int getItemsCount() {
		// Both ends count, so 1..12 gives 12 items.
		return mMax - mMin + 1;
	}

	public String getItemText(int index) {
		// Index 0 is min. Format "%02d", min 1, index 4 and label "h" give "05h".
		return String.format(mFormat, mMin + index) + mLabel;
	}
}
