/*
 * Draws a fixed-size grid and a polyline of numeric strings for one of three data sets: steps,
 * weight or diet. Each setter stores the scale maximum and its list, then calls invalidate. onDraw
 * plots the first non-empty list in that order, so steps take precedence over weight and weight
 * over diet. The type passed along only picks a default scale when the maximum is 0. Drawing uses
 * fixed dp sizes, with the plot 280 dp wide and 180 dp tall, and ignores the measured size.
 */
package com.zalnetix.liver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zalnetix.liver.R;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {
	private int canvasWidth;
	private int canvasHeight;
	List<String> liststep = new ArrayList<String>();
	List<String> listweight = new ArrayList<String>();
	List<String> listdiet = new ArrayList<String>();
	/**
	 * All three setters share this value, so the last call's max applies to whichever list onDraw
	 * picks.
	 */
	int myMax;
	private Paint gridPaint;
	private Paint edgePaint;
	private Paint linePaint;
	private Paint dotPaint;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The four paints share antialiasing and round caps and differ only in colour and width: 2
		// px grid lines, 6 px outer edges, and 8 px for the data line and dots.
		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setDither(true);
		gridPaint.setColor(Color.LTGRAY);
		gridPaint.setStrokeWidth(2);
		gridPaint.setStrokeCap(Paint.Cap.ROUND);

		edgePaint = new Paint();
		edgePaint.setAntiAlias(true);
		edgePaint.setDither(true);
		edgePaint.setColor(Color.BLACK);
		edgePaint.setStrokeWidth(6);
		edgePaint.setStrokeCap(Paint.Cap.ROUND);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		linePaint.setColor(getResources().getColor(R.color.linechart));
		linePaint.setStrokeWidth(8);
		linePaint.setStrokeCap(Paint.Cap.ROUND);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setDither(true);
		dotPaint.setColor(getResources().getColor(R.color.dot));
		dotPaint.setStrokeWidth(8);
		dotPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	// 覆写父类的onDraw()
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (liststep != null && liststep.size() > 0) {
			setShow(liststep, canvas, 1);
		} else if (listweight != null && listweight.size() > 0) {
			setShow(listweight, canvas, 2);
		} else if (listdiet != null && listdiet.size() > 0) {
			setShow(listdiet, canvas, 3);
		} else {
			setShow(null, canvas, 0);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		canvasWidth = getMeasuredSize(widthMeasureSpec, true);
		canvasHeight = getMeasuredSize(heightMeasureSpec, false);
		setMeasuredDimension(canvasWidth, canvasHeight);
	}

	private int getMeasuredSize(int measureSpec, boolean isWidth) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// Without an exact size the view asks for 700 by 800 px, capped by an AT_MOST limit. An
		// AT_MOST width of 500 gives 500, while an UNSPECIFIED width gives 700.
		final int DEFAULT_SIZE = isWidth ? 700 : 800;
		int retSize = 0;
		if (specMode == MeasureSpec.EXACTLY) {
			retSize = specSize;
		} else {
			retSize = DEFAULT_SIZE;
			if (specMode == MeasureSpec.AT_MOST) {
				retSize = Math.min(retSize, specSize);
			}
		}
		return retSize;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel; at density 3,
		// 30 dp gives 90 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public void setStepData(int max, List<String> steps) {
		myMax = max;
		liststep = steps;
		invalidate();
	}

	public void setWeightData(int max, List<String> weights) {
		myMax = max;
		listweight = weights;
		invalidate();
	}

	public void setDietData(int max, List<String> diets) {
		myMax = max;
		listdiet = diets;
		invalidate();
	}

	public void setShow(List list, Canvas canvas, int type) {
		float liney = 0;
		float linex = 0;
		int percent = 0;
		// Eight horizontal rules 30 dp apart cover 0 to 210 dp; the rules at 0 and 180 dp, the
		// chart's bottom, use the bold edgePaint.
		int chartHeight = 180;
		// horizontal grid lines; top and bottom ones drawn bold
		for (int i = 0; i < 8; i++) {
			if (liney != 0 && liney != dip2px(getContext(), chartHeight)) {
				canvas.drawLine(0, liney, dip2px(getContext(), 280), liney, gridPaint);
			} else {
				canvas.drawLine(0, liney, dip2px(getContext(), 280), liney, edgePaint);
			}
			liney = dip2px(getContext(), 30 * (i + 1));
		}
		try {
			if (list != null && list.size() > 0) {
				if (myMax == 0) {
					// With max 0, steps and diet use 30, so 1000 units rise 30 dp, and weight uses
					// 1000, so each unit is one dp.
					if (type == 1) {
						percent = 30;
					} else if (type == 2) {
						percent = 1000;
					} else if (type == 3) {
						percent = 30;
					}
				} else {
					// A value is plotted percent * value / 1000 dp above the bottom line. With a
					// max, percent is 150000 / max, so the max lands 150 dp up: max 5000 gives
					// percent 30, and 5000 plots at 30 * 5000 / 1000 = 150 dp. Above a max of
					// 150000, integer division makes percent 0 and every point falls on the bottom
					// line.
					percent = 150000 / myMax;
				}
				// size + 1 vertical lines bound size columns. The step is the 280 dp width in px
				// divided by the item count, and the last step snaps to exactly 280 dp so integer
				// division cannot leave the right edge short. With 4 items at density 2, the lines
				// fall at 0, 140, 280, 420 and 560 px, and the two outer ones are bold.
				for (int i = 0; i < list.size() + 1; i++) {
					if (linex != 0 && linex != dip2px(getContext(), 280)) {
						canvas.drawLine(linex, 0, linex, dip2px(getContext(), chartHeight), gridPaint);
					} else {
						canvas.drawLine(linex, 0, linex, dip2px(getContext(), chartHeight), edgePaint);
					}
					if (i == list.size() - 1) {
						linex = dip2px(getContext(), 280);
					} else {
						linex += (dip2px(getContext(), 280) / list.size());
					}
				}
				// A single value becomes one dot in the middle, at 280 / 1 / 2 = 140 dp.
				if (list.size() == 1) {
					canvas.drawCircle(dip2px(getContext(),(280/list.size()/2)),
							dip2px(getContext(), chartHeight 
									- (percent * Float.valueOf((String) list.get(0))/1000)),
							10, dotPaint);
				} else {
					// Point k sits at the centre of column k, at (2k + 1) * 280 / size / 2 dp in
					// integer dp; with 4 items that is 35, 105, 175 and 245 dp. The list is drawn
					// in reverse, so its last element is leftmost and element 0 rightmost. Each
					// pass draws the segment from column i to i + 1 and the dot of column i.
					for (int i = 0; i < list.size() - 1; i++) {
						canvas.drawLine(dip2px(getContext(), (i * 2 + 1) * 280 / list.size() / 2),
								dip2px(getContext(), chartHeight
										- (percent * Float.valueOf((String) list.get(list.size() - (i + 1)))/1000)),
								dip2px(getContext(), (i * 2 + 3) * 280 / list.size() / 2),
								dip2px(getContext(), chartHeight
										- (percent * Float.valueOf((String) list.get(list.size() - (i + 2)))/1000)),
								linePaint);
						// Dot radii are 10 px, not scaled by density.
						canvas.drawCircle(dip2px(getContext(), (i * 2 + 1) * 280 / list.size() / 2),
								dip2px(getContext(), chartHeight 
										- (percent * Float.valueOf((String) list.get(list.size() - (i + 1)))/1000)),
								10, dotPaint);
					}
					// The rightmost dot, element 0, is not covered by the loop and is drawn here.
					canvas.drawCircle(dip2px(getContext(), (list.size() * 2 - 1) * 280 / list.size() / 2),
							dip2px(getContext(), chartHeight 
									- (percent * Float.valueOf((String) list.get(0))/1000)),
							10, dotPaint);
				}
			} else {
				for (int i = 0; i < 8; i++) {
					if (linex != 0 && linex != dip2px(getContext(), 280)) {
						canvas.drawLine(linex, 0, linex, dip2px(getContext(), chartHeight), gridPaint);
					} else {
						canvas.drawLine(linex, 0, linex, dip2px(getContext(), chartHeight), edgePaint);
					}
					linex += dip2px(getContext(), 40);
				}
			}
		} catch (Exception e) {
			// A value Float.valueOf cannot parse stops drawing here; whatever was already drawn
			// stays, and only a log line is written.
			Log.i("test", "数据格式异常");
		}
	}
}
