/*
 * Draws daily steps and weight as a bar chart on a canvas. It first draws a dashed guide line near
 * the top, then one vertical bar for each record whose date matches an entry of the shared date
 * array, placed in that entry's column. setStepData and setWeightData each store their list plus
 * the date array and request a redraw. onDraw reads both lists against whichever date array was
 * supplied last. onMeasure fixes canvasWidth and canvasHeight, which onDraw uses to place columns
 * and bar bottoms.
 */
package com.zalnetix.liver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.StepListBean;
import com.zalnetix.liver.entity.WeightListBean;

import java.util.List;

public class MyCharView extends View {

    /**
     * Shared bar paint; the wide stroke with round caps turns each drawLine into a rounded bar,
     * and onDraw recolours it before every bar.
     */
    private Paint paint;

    private List<StepListBean> liststep;
    private List<WeightListBean> listweight;
    /**
     * Dates labelling the x-axis columns; index j picks the column a record is drawn in. Both
     * setters overwrite it, so the step and weight series are matched against one array.
     */
    private String[] mdata;

    private Path path;
    private PathEffect effects;

    /**
     * Measured size in pixels, written by onMeasure and read by onDraw.
     */
    private int canvasHeight,canvasWidth;

    public MyCharView(Context context) {
        super(context);
    }

    public MyCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(dip2px(getContext(),14));
        paint.setStrokeCap(Paint.Cap.ROUND);

        path = new Path();
        // Dash pattern of 10 px on, 5 px off, starting 1 px into the pattern.
        effects = new DashPathEffect(new float[] { 10, 5 }, 1);
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setColor(getResources().getColor(R.color.pillar));
        dashPaint.setStrokeWidth(4); // 设置画笔宽度为4px
        dashPaint.setStyle(Paint.Style.STROKE); // 设置中空的样式
        dashPaint.setStrokeCap(Paint.Cap.BUTT); // 设置笔触的样式

        // Horizontal guide 20 dp below the top, spanning the full measured width.
        path.moveTo(0, dip2px(getContext(), 20));
        path.lineTo(canvasWidth, dip2px(getContext(),20));
        // 设置画笔的路径特效，虚线、断线的设置等，这里设置了一个虚线多样式
        dashPaint.setPathEffect(effects);
        canvas.drawPath(path, dashPaint);
        try {
            if (liststep != null){
                if (liststep.size() > 0) {
                    for (int i = 0; i < liststep.size(); i++) {
                        for (int j = 0; j < mdata.length; j++) {
                            // Each record is compared with every date, so a date listed twice in
                            // mdata yields a bar in each matching column.
                            if (liststep.get(i).getDate().equals(mdata[j])) {//日期对应x轴的第j列
                                int y;
                                // getStep() is parsed as a float; a non-numeric value throws, is
                                // caught below and ends drawing for the rest of this pass.
                                Float step=Float.valueOf(liststep.get(i).getStep());
                                //画步数
                                if (step >= 15000) {
                                    y = 7;
                                    // From 9000 steps upward the bar takes the linestepchart
                                    // colour; below that it takes the pillar colour.
                                    paint.setColor(getResources().getColor(R.color.linestepchart));
                                } else if(step >= 9000 && step < 15000){
                                    // Bar top in dp, smaller meaning higher: 50 - step/300 + 7.
                                    // For 9000 steps this is 50 - 30 + 7 = 27 and for 12000 it is
                                    // 17; the fixed values 7 (from 15000) and 50 (below 2100)
                                    // equal the formula's ends, keeping y within 7..50.
                                    y = (int) (50-step/300+7);
                                    paint.setColor(getResources().getColor(R.color.linestepchart));
                                } else if(step>=2100 && step< 9000){
                                    y = (int) (50-step/300+7);
                                    paint.setColor(getResources().getColor(R.color.pillar));
                                } else {
                                    y = 50;
                                    paint.setColor(getResources().getColor(R.color.pillar));
                                }
                                // Column centre is canvasWidth*(2j+1)/14, the middle of slot j
                                // when the width is cut into seven: with width 980, j=0 gives 70
                                // and j=6 gives 910. The px→dp→px round trip snaps it to whole dp.
                                // The bar runs from 30 px above the bottom up to y.
                                canvas.drawLine(dip2px(getContext(),px2dip(getContext(),(canvasWidth * (j * 2 + 1) / 14))),
                                               canvasHeight - 30, dip2px(getContext(),
                                                       px2dip(getContext(),(canvasWidth * (j * 2 + 1) / 14))), dip2px(getContext(),y), paint);
                            }
                        }
                    }
                }
            }
            if (listweight != null){
                if (listweight.size() > 0) {
                    for (int i = 0; i < listweight.size(); i++) {
                        for (int j = 0; j < mdata.length; j++) {
                            if (listweight.get(i).getDate().equals(mdata[j])) {//日期对应x轴的第j列
                                int y2;
                                // Weight uses the same scheme with divisor 3: 60 gives 50 - 20 + 7
                                // = 37, 90 gives 27, and the fixed 7 (from 150) and 50 (below 21)
                                // match the formula's ends. From 90 upward the linechart colour is
                                // used.
                                float weight = Float.valueOf(listweight.get(i).getWeight());
                                //画体重
                                if (weight >= 150) {
                                    y2 = 7;
                                    paint.setColor(getResources().getColor(R.color.linechart));
                                } else if(weight >= 90 && weight < 150){
                                    y2 = (int) (50-weight/3+7);
                                    paint.setColor(getResources().getColor(R.color.linechart));
                                } else if(weight >= 21 && weight < 90){
                                    y2 = (int) (50-weight/3+7);
                                    paint.setColor(getResources().getColor(R.color.pillar));
                                }  else {
                                    y2 = 50;
                                    paint.setColor(getResources().getColor(R.color.pillar));
                                }

                                // Shares the step bar's x for column j but starts 10 dp above the
                                // bottom; drawn afterwards, it paints over a step bar in the same
                                // column.
                                canvas.drawLine(dip2px(getContext(),
                                           px2dip(getContext(),(canvasWidth * (j * 2 + 1) / 14))),
                                        (canvasHeight - dip2px(getContext(),10)), dip2px(getContext(),
                                                px2dip(getContext(),(canvasWidth * (j * 2 + 1) / 14))), dip2px(getContext(),y2), paint);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Failures such as an unparsable number are only logged; bars already drawn in this
            // pass stay on screen.
            Log.e("mycharview", e.toString());
        }
    }

    /**
     * Defaults are 980×600 px when the parent sets no exact size; the result is also cached for
     * onDraw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        canvasWidth = getMeasuredSize( widthMeasureSpec,true);
        canvasHeight = getMeasuredSize( heightMeasureSpec,false );
        setMeasuredDimension(canvasWidth, canvasHeight);

    }

    /**
     * Returns specSize when EXACTLY. Otherwise the default is 980 for width (isWidth true) or 600 for
     * height; under AT_MOST it is capped at specSize.
     */
    private int getMeasuredSize(int measureSpec,boolean isWidth){
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int temp = 600;
        if(isWidth){
            temp = 980;
        }
        if (specMode == MeasureSpec.EXACTLY){
            temp = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST){
                // Example: AT_MOST with 720 px for width gives min(980, 720) = 720; UNSPECIFIED
                // keeps 980.
                temp = Math.min(temp, specSize);
            }
        }
        return temp;
    }


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 14 dp at density 2.75
        // is 38.5 + 0.5 = 39 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 70 px at density 2 gives 35 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Replaces the step list and the shared date array, then schedules onDraw; any weight list
     * already set is drawn against these new dates too.
     */
    public void setStepData(List<StepListBean> list,String[] data){
        liststep = list;
        mdata = data;
        MyCharView.this.invalidate();//强制执行ondraw 方法
    }

    /**
     * Weight counterpart of setStepData; it also replaces the dates the step series is matched
     * against.
     */
    public void setWeightData(List<WeightListBean> list,String[] data){
        listweight = list;
        mdata = data;
        MyCharView.this.invalidate();//强制执行ondraw 方法
    }
}
