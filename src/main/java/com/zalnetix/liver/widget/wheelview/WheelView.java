/*
 * Renders a vertical list of item texts around a centre band and turns vertical drags into changes
 * of the current index. Items come from a NumericWheelAdapter or, in a subclass, from overridden
 * getItemsCount and getItemText. mCurrent and mOffset together fix where each item is drawn;
 * touches change them and setCurrentItem resets them. Scroll listeners hear when a drag begins and
 * after it ends, once the offset is cleared.
 */
package com.zalnetix.liver.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: the current item sits between two lines in the middle, its neighbours above and
 * below. Dragging moves the items; on release the wheel rests on the item nearest the middle.
 */
public class WheelView extends View {
	private NumericWheelAdapter mAdapter;
	private boolean mCyclic;
	private int mVisibleItems = 5;
	private int mCurrent;
	/**
	 * Pixel shift of the items while dragging; onTouchEvent keeps it within half an item of zero.
	 */
	private float mOffset;
	private float mLastY;
	private final int mItemHeight;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = (int) (40 * density);
		mTextPaint.setTextSize(18 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(0xFF45B5E8);
		mLinePaint.setStrokeWidth(density);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		mAdapter = adapter;
		setCurrentItem(0);
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	public void setCurrentItem(int index) {
		mCurrent = index;
		mOffset = 0;
		invalidate();
	}

	protected int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	protected String getItemText(int index) {
		return mAdapter.getItemText(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for mVisibleItems rows, 5 x 40 dp by default, and lets resolveSize honour the
		// parent's limit.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mVisibleItems * mItemHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		canvas.drawLine(0, center - mItemHeight / 2f, getWidth(), center - mItemHeight / 2f, mLinePaint);
		canvas.drawLine(0, center + mItemHeight / 2f, getWidth(), center + mItemHeight / 2f, mLinePaint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// One extra slot past each edge, so an item sliding in during a drag is drawn; 5 visible
		// items draw slots -3 to 3.
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrent + i;
			if (mCyclic) {
				// Wraps negative indexes too: with 8 items, index -1 gives (-1 % 8 + 8) % 8 = 7.
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = center + i * mItemHeight + mOffset;
			mTextPaint.setColor(Math.abs(y - center) < mItemHeight / 2f ? 0xFF333333 : 0xFFAAAAAA);
			// Subtracting half of ascent plus descent centres the glyphs vertically on y, since
			// ascent is negative.
			canvas.drawText(getItemText(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = getItemsCount();
		if (count == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastY = event.getY();
			for (OnWheelScrollListener l : mScrollingListeners) {
				l.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// Each half item dragged past the middle makes the next item current.
			while (mOffset > mItemHeight / 2f && (mCyclic || mCurrent > 0)) {
				// Adding count before the modulo keeps index 0 from turning into -1 in cyclic
				// mode; with 40 px items, a 50 px drag down leaves offset 10 and one item earlier.
				mCurrent = (mCurrent - 1 + count) % count;
				mOffset -= mItemHeight;
			}
			while (mOffset < -mItemHeight / 2f && (mCyclic || mCurrent < count - 1)) {
				mCurrent = (mCurrent + 1) % count;
				mOffset += mItemHeight;
			}
			// At the ends of a non-cyclic list the drag cannot pull past the first or last item.
			if (!mCyclic && (mCurrent == 0 && mOffset > 0 || mCurrent == count - 1 && mOffset < 0)) {
				mOffset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The current item is already the one nearest the middle, so only the offset needs
			// clearing.
			mOffset = 0;
			invalidate();
			for (OnWheelScrollListener l : mScrollingListeners) {
				l.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}
}
