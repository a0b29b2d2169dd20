/*
 * Helpers for the health record charts and pickers: an axis maximum and sums over string values, a
 * wheel-picker dialog that writes the choice into a TextView, and a saved timestamp of the last
 * submission under the key delay. Values are parsed with Float.valueOf, so a null or non-numeric
 * entry throws.
 */
package com.zalnetix.liver.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.StepListBean;
import com.zalnetix.liver.entity.WeightListBean;
import com.zalnetix.liver.widget.MyDialog;
import com.zalnetix.liver.widget.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康记录图表和选择框用到的工具
 */
public class CalendarUtils {

    /**
     * 图表纵轴的最大值：数据最大值向上取整到刻度单位（1 步数、3 热量按 1000，2 体重按 50），
     * 没有数据时返回 0
     */
    public static int getAxisMax(List<String> values, int type) {
        // Starting from 0 means negative values never raise the maximum, and an empty list gives
        // 0.
        float max = 0;
        for (String value : values) {
            max = Math.max(max, Float.valueOf(value));
        }
        // Any type other than 2 uses 1000, not only 1 and 3.
        int unit = type == 2 ? 50 : 1000;
        // Example: a maximum of 1234 steps with unit 1000 gives ceil(1.234) = 2, so 2000. A weight
        // of 72.5 with unit 50 gives ceil(1.45) = 2, so 100. An exact multiple such as 3000 stays
        // 3000.
        return (int) Math.ceil(max / unit) * unit;
    }

    /** 体重之和 */
    public static float sumWeights(List<WeightListBean> list) {
        float sum = 0;
        for (WeightListBean bean : list) {
            // A bean with a null or non-numeric weight throws here and stops the sum.
            sum += Float.valueOf(bean.getWeight());
        }
        return sum;
    }

    /** 步数之和 */
    public static float sumSteps(List<StepListBean> list) {
        float sum = 0;
        for (StepListBean bean : list) {
            sum += Float.valueOf(bean.getStep());
        }
        return sum;
    }

    /** 滚轮选择框，确定后把选中的文字写进 tv */
    public static void showDialog(ArrayList<String> data, final TextView tv, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_doctor_list, null);
        final ScrollerNumberPicker wheelView = (ScrollerNumberPicker) view.findViewById(R.id.wheel_doctor_list);
        wheelView.setData(data);
        // Preselects the first entry, so confirming without scrolling returns data.get(0).
        wheelView.setDefault(0);
        MyDialog.Builder builder = new MyDialog.Builder(context);
        builder.setContentView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button writes into tv; cancelling leaves its text as it was.
                tv.setText(wheelView.getSelectedText());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /** 记下最近一次提交健康记录的时间（毫秒） */
    public static void setDelay(Context context) {
        // Stored as a decimal string of milliseconds, so readers must parse it as a long.
        SharedPreferencesUtil.putString(context, "delay", String.valueOf(System.currentTimeMillis()));
    }
}
