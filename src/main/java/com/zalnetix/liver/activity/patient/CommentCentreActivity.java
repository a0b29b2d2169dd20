/*
 * Lets the user rate a doctor: two spinners give the treatment effect and the treatment way, a
 * wheel dialog gives the doctor, and an edit box gives the text. The doctor list is fetched once
 * when the screen is created and kept in list, which the picker and the name-to-id lookup in
 * comment both read. The picker only writes the chosen name onto the doctor button. comment then
 * turns that name back into an id by scanning the list, checks the inputs and posts the
 * evaluation.
 */
package com.zalnetix.liver.activity.patient;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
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

public class CommentCentreActivity extends BaseActivity {

    private Context mContext;
    private ArrayList<Doctor> list = new ArrayList<>();
    /**
     * Paging values for the single doctor-list request: page 1 with up to 100 doctors, which caps
     * what the picker can offer.
     */
    private int page = 1;
    private int num = 100;
    private String content ;
    private String doctor_id ;
    /**
     * Spinner text paired with its 1-based code. Only the code is sent; the text serves as the
     * "something selected" check in comment.
     */
    private String xiaoguo;
    private String xiaoguo_type;
    /**
     * Same pairing for the treatment-way spinner.
     */
    private String ways;
    private String ways_type;
    private ScrollerNumberPicker mWheelView;
    @ViewInject(R.id.comment_titleBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.selector_doctor)
    private Button selector_doctor;
    @ViewInject(R.id.content)
    private EditText mContent;
    @ViewInject(R.id.xiaoguo)
    private Spinner mXiaoguo;
    @ViewInject(R.id.ways)
    private Spinner mWays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_centre);
        ViewUtils.inject(this);
        mContext = this;
        initView();
    }

    private void initView(){
        titleBar.setTitle("评价中心");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mXiaoguo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position + 1 makes the codes start at 1, so the second entry is sent as "2".
                xiaoguo = getResources().getStringArray(R.array.zhiliao_xiaoguo)[position];
                xiaoguo_type = String.valueOf(position + 1);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mWays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ways = getResources().getStringArray(R.array.zhiliao_fangshi)[position];
                ways_type = String.valueOf(position + 1);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        getDoctorList(page,num);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Bound to the repaycard view. Opens a wheel of doctor names in list order with the first one
     * preselected. Confirming writes the picked name on the doctor button, and that name is all
     * that is kept.
     */
    @OnClick(R.id.repaycard)
    private void selectDoctor(View v){
        ArrayList<String> data = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout.wheel_doctor_list, null);
        mWheelView = (ScrollerNumberPicker) view.findViewById(R.id.wheel_doctor_list);
        for (Doctor bean : list) {
            String name = bean.getDoctor_name();
            data.add(name);
        }
        mWheelView.setData(data);
        mWheelView.setDefault(0);

        MyDialog.Builder builder = new MyDialog.Builder(mContext);
        builder.setTitle("请选择医生");
        builder.setContentView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String text = mWheelView.getSelectedText();
                selector_doctor.setText(text);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @OnClick(R.id.comment)
    private void comment(View v){
        content = mContent.getEditableText().toString().trim();
        String doctor_name = selector_doctor.getText().toString();
        // Scans the whole list without stopping, so when names repeat the last match wins. With no
        // match, doctor_id keeps its previous value, which is null at first.
        for(Doctor bean : list){
            if(bean.getDoctor_name().equals(doctor_name)){
                doctor_id = bean.getDoctor_id();
            }
        }

        // Checks run in the order effect, way, doctor, content, and only the first failure is
        // shown.
        if(TextUtils.isEmpty(xiaoguo)){
            ToastUtil.show(mContext, "请选择治疗效果");
        }else if(TextUtils.isEmpty(ways)){
            ToastUtil.show(mContext, "请选择治疗方式");
        }
        else if("请选择医生".equals(doctor_name) || TextUtils.isEmpty(doctor_name)){
            ToastUtil.show(mContext, "请选择医生");
        }else if(TextUtils.isEmpty(content)){
            ToastUtil.show(mContext, "请输入您的评价");
        }else {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("hid", Config.HOSPITAL_ID);
            paramsMap.put("doctor_id", doctor_id);
            paramsMap.put("userid", LiverApplication.getSavedUserId());
            paramsMap.put("effect", xiaoguo_type);
            paramsMap.put("pattern", ways_type);
            // manner is always sent as "1". hid comes from Config, as in the doctor-list request.
            paramsMap.put("manner", "1");
            paramsMap.put("content", content);

            Log.e("commentCentre", paramsMap.toString());

            mDataInterface.commentCenter(paramsMap, new OnResponseListener() {
                @Override
                public void onSuccess(Object t) {
                    mLoadingDialog.dismiss();
                    // Only result code 1 closes the screen. Any other code leaves the form filled
                    // so the user can submit again.
                    if(JsonUtil.getResultCode(t.toString()) == 1){
                        ToastUtil.show(mContext, "提交成功");
                        finish();
                    }else{
                        ToastUtil.show(mContext, "提交失败");
                    }
                }

                @Override
                public void onStart() {
                    mLoadingDialog.show();
                }

                @Override
                public void onFailed(int resultCode, String errorMsg) {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext, errorMsg);

                }
            });
        }

    }

    /**
     * 获取医生列表
     * */
    private void getDoctorList(int page,int num){

        // Requests one page of doctors for the hospital and office set in Config. No loading
        // dialog is shown, so the picker can open before the reply and then shows whatever list
        // holds at that point.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("hid", Config.HOSPITAL_ID);
        paramsMap.put("office", Config.OFFICE_ID);
        paramsMap.put("page",String.valueOf(page));
        paramsMap.put("num",String.valueOf(num));

        mDataInterface.doctorList(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object t) {
                if(JsonUtil.getResultCode(t.toString()) == 1) {
                    // info holds the doctor array. It is turned back into JSON text with toString
                    // and parsed into Doctor objects.
                    Response response = JSON.parseObject(t.toString(), Response.class);
                    if(response.getInfo()!=null){
                        List<Doctor> data = JSON.parseArray(response.getInfo().toString(), Doctor.class);
                        // list is replaced only when the reply contains doctors, so an empty array
                        // keeps any earlier entries.
                        if (data != null && data.size() > 0) {
                            list.clear();
                            list.addAll(data);
                        }
                    }else{
                        ToastUtil.show(mContext, "数据获取出错");
                    }
                }else{
                    ToastUtil.show(mContext, "数据获取出错");
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                ToastUtil.show(mContext, errorMsg);
            }
        });
    }
}
