/*
 * Shows a week of daily calorie totals as a line chart and lets the user record one meal's
 * nutrient totals. onCreate binds the views and starts initData, which fetches the week's figures;
 * the network callback passes the parsed list through the Handler, which fills the axis labels and
 * the chart on the main thread. Totals come back from FoodListActivity in onActivityResult, the
 * meal kind is chosen in a wheel dialog, and submitDiet reads both. Neither the totals nor the
 * meal kind are sent until the title bar's right button is pressed.
 */
package com.zalnetix.liver.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.LineData;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.DietBean;
import com.zalnetix.liver.entity.DietShowBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.CalendarUtils;
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.LineChart;
import com.zalnetix.liver.widget.MyDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.ScrollerNumberPicker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DietActivity extends BaseActivity {

    /**
     * The message code the week-data callbacks post to the handler; the handler reacts to no other
     * code.
     */
    protected static final int DIETDATA = 1; 
    @ViewInject(R.id.diet_titleBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.tv_breakfast)
    private TextView tv_breakfast;
    @ViewInject(R.id.tv_lunch)
    private TextView tv_lunch;
    @ViewInject(R.id.tv_dinner)
    private TextView tv_dinner;
    @ViewInject(R.id.my_kcal)
    private TextView my_kcal;
    @ViewInject(R.id.my_carbohydrate)
    private TextView my_carbohydrate;
    @ViewInject(R.id.my_fat)
    private TextView my_fat;
    @ViewInject(R.id.my_protein)
    private TextView my_protein;

    @ViewInject(R.id.sancan)
    private TextView sancan;
    @ViewInject(R.id.my_linechart)
    private LineChart my_linechart;
    @ViewInject(R.id.y_tv1)
    private TextView y_tv1;
    @ViewInject(R.id.y_tv2)
    private TextView y_tv2;
    @ViewInject(R.id.y_tv3)
    private TextView y_tv3;
    @ViewInject(R.id.y_tv4)
    private TextView y_tv4;
    @ViewInject(R.id.y_tv5)
    private TextView y_tv5;

    @ViewInject(R.id.tv_week1)
    private TextView tv_week1;
    @ViewInject(R.id.tv_week2)
    private TextView tv_week2;
    @ViewInject(R.id.tv_week3)
    private TextView tv_week3;
    @ViewInject(R.id.tv_week4)
    private TextView tv_week4;
    @ViewInject(R.id.tv_week5)
    private TextView tv_week5;
    @ViewInject(R.id.tv_week6)
    private TextView tv_week6;
    @ViewInject(R.id.tv_week7)
    private TextView tv_week7;

    /**
     * Stays null here, since the chart gets its data through setDietData instead.
     */
    private LineData mTemperatureData;
    /**
     * Replaced by each call to showDialog; the confirm listener reads this field, so it always
     * sees the wheel of the newest dialog.
     */
    private ScrollerNumberPicker wheelView;
    private Context mContext;
    private DietBean mRecommend;
    /**
     * The four totals stay null until FoodListActivity returns result code 123, and submitDiet
     * refuses to send while any of them is empty.
     */
    private String kcal;
    private String carbohydrate;
    private String fat;
    private String protein;



    /**
     * The seven weekday labels in layout order, built in onCreate once injection has filled the
     * fields.
     */
    private TextView[] tvs;
    /**
     * Week names and calorie strings, kept index-aligned: entry i of both lists comes from the
     * same DietShowBean.
     */
    List<String> listweek = new ArrayList<String>();
     List<String> listkcal = new ArrayList<String>();
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DIETDATA:
                // A null list arrives both when the server code is not 1 and when the request
                // fails, so it must be handled like an empty list.
                List<DietShowBean> mshowBean = (List<DietShowBean>) msg.obj;
                if (mshowBean != null && mshowBean.size() > 0) {
                    for (int i = 0; i < mshowBean.size(); i++) {
                        String mWeek = mshowBean.get(i).getWeek();
                        String kcal = mshowBean.get(i).getKcal();
                         // The entries are appended to the field lists, so the chart is drawn from
                         // everything added since the activity was created.
                         listweek.add(mWeek);
                        listkcal.add(kcal);
                    }
                }
                // The value CalendarUtils.getAxisMax returns is used as the top of the y axis; 0
                // leaves the y labels as they are.
                int result=CalendarUtils.getAxisMax(listkcal, 3);
                if (listweek != null && listweek.size() > 0) {
                    for (int i = 0; i < listweek.size(); i++) {
                        // Labels are filled from the end: with three entries, entry 0 goes to
                        // tvs[2] and entry 2 goes to tvs[0].
                        tvs[listweek.size()-1-i].setText(listweek.get(i));
                        tvs[listweek.size()-1-i].setVisibility(View.VISIBLE);
                    }
                    if (result != 0) {
                        // Integer division sets the grid steps: 1000 gives 200, 400, 600, 800 and
                        // 1000, while 1003 gives 200, 400, 600, 800 and 1003 on top.
                        y_tv1.setText(String.valueOf(result/5));
                        y_tv2.setText(String.valueOf(result/5*2));
                        y_tv3.setText(String.valueOf(result/5*3));
                        y_tv4.setText(String.valueOf(result/5*4));
                        y_tv5.setText(String.valueOf(result));
                    }
                }else{
                    // With no week data, all seven labels are made visible with whatever text the
                    // layout gives them.
                    for (int j = 0; j < tvs.length; j++) {
                        tvs[j].setVisibility(View.VISIBLE);
                    }
                }

                // Runs in every case, so the chart is redrawn even when the list and the axis top
                // are empty or 0.
                my_linechart.setDietData(result,listkcal);
         }
        };
    };
    /**
     * The meal kind sent to the server: "1", "2" or "3" once a meal is chosen, and "0" before
     * that, which blocks saving.
     */
    private String type="0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet);
        ViewUtils.inject(this);
        // Must come after ViewUtils.inject, because the injected fields are still null before it
        // runs.
        tvs=new TextView[]{ tv_week1,tv_week2,tv_week3,tv_week4,tv_week5,tv_week6,tv_week7};
        mContext = this;
        // The saved breakfast, lunch and dinner text shown by initView; it may be null, and then
        // those views keep their layout text.
        mRecommend = SharedPreferencesUtil.getDiet(mContext);
        initView();
        initData();

    }

    private void initView() {
        titleBar.setTitle("饮食");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setRightBtnVisibility(View.VISIBLE);
        titleBar.setRightBtnTxt("保存");
        titleBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 submitDiet();
            }
        });
        // Only the three recommendation texts depend on saved data; the title bar is set up either
        // way.
        if (mRecommend != null) {
            tv_breakfast.setText(mRecommend.getBreakfast());
            tv_lunch.setText(mRecommend.getLunch());
            tv_dinner.setText(mRecommend.getDinner());
        }
    }

    private void initData() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", LiverApplication.getSavedUserId());
        // Asks for the week's figures, which the handler spreads over the seven weekday labels.
        paramsMap.put("day_type", "week");
        mDataInterface.getDietData(paramsMap,new OnResponseListener() {
            
            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                // Only result code 1 is parsed; any other code gives a toast and posts a null
                // list.
                int result=JsonUtil.getResultCode(t.toString());
                List<DietShowBean> showBean=null;
                if(result==1){
                    Response response=JSON.parseObject(t.toString(),Response.class);
                    if(response==null){
                        ToastUtil.show(mContext, "暂无数据");
                        return;
                    }
                    // The info field of the Response is turned back into text and parsed as an
                    // array of DietShowBean.
                    showBean=JSON.parseArray(response.getInfo().toString(),DietShowBean.class);
                }else {
                    ToastUtil.show(mContext, "暂无数据");
                }
                // Posting through the handler moves the chart update onto the main thread.
                handler.obtainMessage(DIETDATA, showBean).sendToTarget();
            }
            
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }
            
            @Override
            public void onFailed(int resultCode, String errorMsg) {
                mLoadingDialog.dismiss();
                handler.obtainMessage(DIETDATA, null).sendToTarget();
                ToastUtil.show(mContext, errorMsg);
            }
        });
    }

    @OnClick(R.id.tv_add_)
    private void addFood(View v) {
        Intent intent = new Intent(mContext, FoodListActivity.class);
        // Request code 1 is the only one onActivityResult reacts to.
        startActivityForResult(intent, 1);
        
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==1&&data!=null) {
            switch (resultCode) {
            // 123 is the result code for which the four totals are read from the intent.
            case 123:
                kcal = data.getStringExtra("total_Kcal");
                carbohydrate = data.getStringExtra("total_carbohydrate");
                fat = data.getStringExtra("total_fat");
                protein = data.getStringExtra("total_protein");
                // The concatenation turns a missing extra into the text "null" before "Kcal" is
                // appended.
                my_kcal.setText(kcal + "Kcal");
                // The other three values are shown as they are, with no unit added.
                my_carbohydrate.setText(carbohydrate);
                my_fat.setText(fat);
                my_protein.setText(protein);
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.llt_select_sc)
    private void selectMeal(View v) {
        // The order fixes the wheel position, so the default index 0 selects the first item.
        ArrayList<String> data = new ArrayList<String>();
        data.add("早餐");
        data.add("中餐");
        data.add("晚餐");
        showDialog(data,sancan);
    }

    private void showDialog(ArrayList<String> data, final TextView tv) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wheel_doctor_list, null);
        wheelView = (ScrollerNumberPicker) view.findViewById(R.id.wheel_doctor_list);
        wheelView.setData(data);
        wheelView.setDefault(0);
        MyDialog.Builder builder = new MyDialog.Builder(mContext);
        builder.setContentView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is copied into tv, and submitDiet later maps that text back to a type
                // code.
                String text = wheelView.getSelectedText();
                tv.setText(text);
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog, leaving tv and type as they were.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override 
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    private void submitDiet() {
        //判断饮食类型1,2,3
        if (sancan.getText().toString().equals("早餐")) {
             type="1";
        }else if (sancan.getText().toString().equals("中餐")) {
             type="2";
        }else if (sancan.getText().toString().equals("晚餐")) {
             type="3";
        }
        
        // With no saved user id the method does nothing, without any message.
        if (!TextUtils.isEmpty(LiverApplication.getSavedUserId())) {
            // The checks run in order and only the first failing one shows a toast: four nutrient
            // totals, then the meal kind.
            if (TextUtils.isEmpty(kcal)) {
                ToastUtil.show(mContext, "请先添加食物，再保存，谢谢！");
            } else if (TextUtils.isEmpty(carbohydrate)) {
                ToastUtil.show(mContext, "请先添加食物，再保存，谢谢！");
            } else if (TextUtils.isEmpty(fat)) {
                ToastUtil.show(mContext, "请先添加食物，再保存，谢谢！");
            } else if (TextUtils.isEmpty(protein)) {
                ToastUtil.show(mContext, "请先添加食物，再保存，谢谢！");
            }else if (type.equals("0")) {
                ToastUtil.show(mContext, "请选择饮食类型，谢谢！");
             }else{
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("uid", LiverApplication.getSavedUserId());
                // The timestamp is taken when the button is pressed, from DateUtil.getTime on the
                // current date.
                paramsMap.put("add_time", DateUtil.getTime(DateUtil.getCurrentDate()) + "");
                paramsMap.put("kcal", kcal);
                paramsMap.put("carbohydrate", carbohydrate);
                paramsMap.put("fat", fat);
                paramsMap.put("protein", protein);
                paramsMap.put("type", type);
                // Unlike initData, this request shows no loading dialog, so onStart is empty.
                mDataInterface.submitFoodDiet(paramsMap,new OnResponseListener() {
                    
                    @Override
                    public void onSuccess(Object t) {
                        int result=JsonUtil.getResultCode(t.toString());
                        if (result == 1) {
                            ToastUtil.show(mContext, "提交成功");
                            // On success the "updata" preference is set to 1 after
                            // CalendarUtils.setDelay runs.
                            CalendarUtils.setDelay(mContext);
                            SharedPreferencesUtil.putInt(mContext, "updata", 1);
                        } else {
                            ToastUtil.show(mContext, "不好意思，提交记录失败");
                        }
                    }
                    
                    @Override
                    public void onStart() {
                        
                    }
                    
                    @Override
                    public void onFailed(int resultCode, String errorMsg) {
                        // A transport failure shows the error text from the network layer, while a
                        // non-1 result code shows the fixed failure message.
                        ToastUtil.show(mContext, errorMsg);
                    }
                });
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Both the title bar's back button and the system back key come here, and finish runs
        // after the default handling.
        super.onBackPressed();
        finish();
    }
}
