/*
 * Builds a weekly visit-schedule grid from an inflated layout: a fixed header column of time-slot
 * labels plus seven day columns, each a list of four cells. Construction fills every day column
 * with blank VisitTime cells and then attaches click listeners. initDatas later swaps in real
 * cells when given exactly 21 slots, three per day. A click reads whichever adapter its column
 * holds at that moment and passes the tapped VisitTime to the registered FormItemClickCallBack.
 */
package com.zalnetix.liver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.zalnetix.liver.R;
import com.zalnetix.liver.adapter.FormCellAdapter;
import com.zalnetix.liver.entity.VisitTime;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyFormView extends LinearLayout {

    private Context mContext;
    /**
     * Header column labels; the empty first entry faces each day column's header cell, and the
     * other three line up with the three slot rows.
     */
    private String[] times = {"","上午","下午","晚上"};
    @ViewInject(R.id.doctor_day1_lv)
    private NoScrollListView doctor_day1_lv;
    @ViewInject(R.id.doctor_day2_lv)
    private NoScrollListView doctor_day2_lv;
    @ViewInject(R.id.doctor_day3_lv)
    private NoScrollListView doctor_day3_lv;
    @ViewInject(R.id.doctor_day4_lv)
    private NoScrollListView doctor_day4_lv;
    @ViewInject(R.id.doctor_day5_lv)
    private NoScrollListView doctor_day5_lv;
    @ViewInject(R.id.doctor_day6_lv)
    private NoScrollListView doctor_day6_lv;
    @ViewInject(R.id.doctor_day7_lv)
    private NoScrollListView doctor_day7_lv;
    @ViewInject(R.id.doctor_time_list)
    private NoScrollListView doctor_time_list;
    /**
     * Day columns in order, day 1 at index 0; doctor_time_list is not in it, so the header column
     * gets no blank cells or click handling.
     */
    private List<NoScrollListView> allListView = new ArrayList<NoScrollListView>();
    /**
     * Reassigned for each column built, so afterwards it refers only to the last column's list.
     */
    private List<VisitTime> data;
    private FormCellAdapter adapter;
    private FormItemClickCallBack mCallBack;

    public MyFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public MyFormView(Context context) {
        super(context);
        initViews(context);
    }


    private void initViews(Context context){
        mContext = context;
        // Inflating with this as root attaches the layout's children here; injection must follow
        // so the @ViewInject fields are set before use below.
        View view = LayoutInflater.from(context).inflate(R.layout.myformview_layout,this);

        ViewUtils.inject(this,view);

        /*
        设置第一列列头
         */
        doctor_time_list.setAdapter(new ArrayAdapter<String>(mContext,R.layout.form_head_layout,times));

        /*
        把所有列表放进对象集合，通过遍历给listView添加默认数据
         */
        allListView.add(doctor_day1_lv);
        allListView.add(doctor_day2_lv);
        allListView.add(doctor_day3_lv);
        allListView.add(doctor_day4_lv);
        allListView.add(doctor_day5_lv);
        allListView.add(doctor_day6_lv);
        allListView.add(doctor_day7_lv);
        // Each column gets its own list of four blank cells, one header row plus three slots,
        // matching the row count initDatas supplies. This list must be filled before
        // initItemClickListener runs, since that method walks it.
        for (int i=0;i < allListView.size();i++){
            data = new ArrayList<VisitTime>();
            data.add(new VisitTime());
            data.add(new VisitTime());
            data.add(new VisitTime());
            data.add(new VisitTime());

            adapter = new FormCellAdapter(mContext,data);
            allListView.get(i).setAdapter(adapter);
        }

        /*
        每一列添加点击事件
         */
        initItemClickListener();

    }

    public void initDatas(List<VisitTime> list){
        // Requires exactly 21 entries, ordered day by day with three slots each; any other size
        // leaves the columns as they are. Column d (from 0) receives entries 3d, 3d+1 and 3d+2,
        // e.g. the fourth column gets 9, 10 and 11.
        if (list.size() == 21){
            // Header cell: a new VisitTime carrying only the day name and time_name1 of that day's
            // first slot, placed above its three slots.
            VisitTime bean_1 = new VisitTime();
            bean_1.setDay_name(list.get(0).getDay_name());
            bean_1.setTime_name1(list.get(0).getTime_name1());
            data = new ArrayList<VisitTime>();

            data.add(bean_1);
            // Slot cells are the caller's own objects, so a click returns the same instance that
            // was passed in.
            data.add(list.get(0));
            data.add(list.get(1));
            data.add(list.get(2));
            doctor_day1_lv.setAdapter(new FormCellAdapter(mContext,data));

            VisitTime bean_2 = new VisitTime();
            bean_2.setDay_name(list.get(3).getDay_name());
            bean_2.setTime_name1(list.get(3).getTime_name1());
            data = new ArrayList<VisitTime>();

            data.add(bean_2);
            data.add(list.get(3));
            data.add(list.get(4));
            data.add(list.get(5));
            doctor_day2_lv.setAdapter(new FormCellAdapter(mContext,data));

            VisitTime bean_3 = new VisitTime();
            bean_3.setDay_name(list.get(6).getDay_name());
            bean_3.setTime_name1(list.get(6).getTime_name1());
            data = new ArrayList<VisitTime>();

            data.add(bean_3);
            data.add(list.get(6));
            data.add(list.get(7));
            data.add(list.get(8));
            doctor_day3_lv.setAdapter(new FormCellAdapter(mContext,data));

            VisitTime bean_4 = new VisitTime();
            bean_4.setDay_name(list.get(9).getDay_name());
            bean_4.setTime_name1(list.get(9).getTime_name1());
            data = new ArrayList<VisitTime>();

            data.add(bean_4);
            data.add(list.get(9));
            data.add(list.get(10));
            data.add(list.get(11));
            doctor_day4_lv.setAdapter(new FormCellAdapter(mContext,data));

            VisitTime bean_5 = new VisitTime();
            bean_5.setDay_name(list.get(12).getDay_name());
            bean_5.setTime_name1(list.get(12).getTime_name1());
            data = new ArrayList<VisitTime>();

            data.add(bean_5);
            data.add(list.get(12));
            data.add(list.get(13));
            data.add(list.get(14));
            doctor_day5_lv.setAdapter(new FormCellAdapter(mContext,data));

            VisitTime bean_6 = new VisitTime();
            bean_6.setDay_name(list.get(15).getDay_name());
            bean_6.setTime_name1(list.get(15).getTime_name1());
            data = new ArrayList<VisitTime>();

            data.add(bean_6);
            data.add(list.get(15));
            data.add(list.get(16));
            data.add(list.get(17));
            doctor_day6_lv.setAdapter(new FormCellAdapter(mContext,data));

            VisitTime bean_7 = new VisitTime();
            bean_7.setDay_name(list.get(18).getDay_name());
            bean_7.setTime_name1(list.get(18).getTime_name1());
            data = new ArrayList<VisitTime>();

            data.add(bean_7);
            data.add(list.get(18));
            data.add(list.get(19));
            data.add(list.get(20));
            doctor_day7_lv.setAdapter(new FormCellAdapter(mContext,data));
        }

    }


    /**
     * 每一列添加点击事件
     */
    private void initItemClickListener(){
        for (int i=0;i < allListView.size();i++){
            // Final local captured by the listener, so each handler reads its own column.
            final NoScrollListView listView = allListView.get(i);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is fetched at click time, so a column whose adapter initDatas
                    // replaced reports the new cells; position 0 is the header cell.
                    FormCellAdapter adapter = (FormCellAdapter) listView.getAdapter();
                    List<VisitTime> list = adapter.getData();
                    VisitTime bean = list.get(position);
                    // With no callback registered, clicks are ignored.
                    if (mCallBack != null){
                        mCallBack.selectVisitTime(bean);
                    }

                }
            });

        }
    }


    /**
     * 初始化回调
     * @param callBack
     */
    public void setFormItemCallBack(FormItemClickCallBack callBack){
        // Can be set or replaced at any time, since handlers read this field on every click.
        mCallBack = callBack;
    }

    /**
     * 回调接口
     */
    public interface FormItemClickCallBack{
        public void selectVisitTime(VisitTime visitTime);
    }

}
