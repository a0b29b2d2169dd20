/*
 * Shows a doctor's referral appointment page for the Doctor passed in the intent. The header is
 * filled straight from that Doctor. The detail record comes from the application cache, or from a
 * doctorHome network request when the cache has none. Both paths post the record to the handler,
 * which fills the requirement texts and the visit time list.
 */
package com.zalnetix.liver.activity.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.adapter.DoctorTimesAdapter;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.DoctorHomeInfo;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.VisitTime;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CircleImageView;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description 预约转诊页面
 */
public class DoctorTimesActivity extends BaseActivity {
    /**
     * URL prefix from API.getMainName(), joined with the doctor's head path to make the avatar
     * URL.
     */
    private String MAIN_NAME;

    @ViewInject(R.id.doctorHomeTitleBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.doctorTimeHead)
    private CircleImageView doctorTimeHead; // 头像
    @ViewInject(R.id.doctor_time_name)
    private TextView doctor_time_name; // 姓名
    @ViewInject(R.id.doctor_time_position)
    private TextView doctor_time_position; // 职称
    @ViewInject(R.id.doctor_disease_request)
    private TextView doctor_disease_request; // 病种要求
    @ViewInject(R.id.doctor_area_request)
    private TextView doctor_area_request; // 地区要求
    @ViewInject(R.id.doctor_patient_request)
    private TextView doctor_patient_request; // 患者要求
    @ViewInject(R.id.doctorTimesList)
    private NoScrollListView doctorTimesList; // 预约转诊时间段

    private Context mContext;
    private Doctor doctor;
    private DoctorHomeInfo mDoctorInfo;
    /**
     * Built as doctor id plus "doctorHomeInfo", so id "17" gives "17doctorHomeInfo".
     */
    private String cacheKey;
    private DoctorTimesAdapter adapter;

    /**
     * Avatar loading caches in memory and on disk and shows the default head drawable if loading
     * fails.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.doctor_head).build();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            DoctorHomeInfo data = (DoctorHomeInfo) msg.obj;
            String diseaseLabel = getString(R.string.doctor_disease_request);
            String areaLabel = getString(R.string.doctor_area_request);
            String patientLabel = getString(R.string.doctor_patient_request);
            String disease_request = data.getDisease_require();
            String area_request = data.getArea_require();
            String patient_request = data.getPatient_require();
            // An empty or null requirement becomes "无" so the label never ends blank.
            if (TextUtils.isEmpty(disease_request))
                disease_request = "无";
            if (TextUtils.isEmpty(area_request))
                area_request = "无";
            if (TextUtils.isEmpty(patient_request))
                patient_request = "无";
            // Label and value are joined before HTML parsing, so markup in either is rendered.
            doctor_disease_request.setText(Html.fromHtml(diseaseLabel
                    + disease_request));
            doctor_area_request
                    .setText(Html.fromHtml(areaLabel + area_request));
            doctor_patient_request.setText(Html.fromHtml(patientLabel
                    + patient_request));
            // A new adapter is built on each message, from only the visit times that
            // getAvailableTime keeps.
            adapter = new DoctorTimesAdapter(mContext, doctor,
                    getAvailableTime(data.getVisit_time()));
            doctorTimesList.setAdapter(adapter);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_doctor_info);
        ViewUtils.inject(this);
        mContext = this;
        MAIN_NAME = API.getMainName();
        // The intent must carry a Serializable Doctor under "doctor"; the next line dereferences
        // it, so a missing extra fails here.
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");
        cacheKey = doctor.getDoctor_id() + "doctorHomeInfo";
        // Runs after ViewUtils.inject, because initViews writes to the injected views.
        initViews();
    }

    private void initViews() {
        titleBar.setTitle("预约转诊");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 点击返回
                finish();
            }
        });
        String headUrl = MAIN_NAME + doctor.getHead();
        ImageLoader.getInstance().displayImage(headUrl, doctorTimeHead, options);
        doctor_time_name.setText(doctor.getDoctor_name());
        doctor_time_position.setText(doctor.getPosition());
        // A cache hit skips the network request entirely.
        mDoctorInfo = LiverApplication.getDoctorInfoFromCache(cacheKey);
        if (mDoctorInfo == null)
            initDatas();
        else {
            // Cached data goes through the handler too, so the UI is filled by the same code as
            // after a fetch, in a later message.
            Message msg = handler.obtainMessage();
            msg.obj = mDoctorInfo;
            msg.sendToTarget();
        }
    }

    private void initDatas() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // ysqid carries the doctor id and yyid the configured hospital id.
        paramsMap.put("ysqid", doctor.getDoctor_id());
        paramsMap.put("yyid", Config.HOSPITAL_ID);
        mDataInterface.doctorHome(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // Closes the dialog that onStart opened.
                mLoadingDialog.dismiss();
                // Only result code 1 is treated as success; the info field is then parsed a second
                // time into DoctorHomeInfo.
                if (JsonUtil.getResultCode(result.toString()) == 1) {
                    Response response = JSON.parseObject(result.toString(),
                            Response.class);
                    DoctorHomeInfo data = JSON.parseObject(response.getInfo()
                            .toString(), DoctorHomeInfo.class);
                    // Cached before display, so reopening the same doctor reuses this record
                    // without a request.
                    LiverApplication.addDoctorInfoToCache(cacheKey, data);
                    Message msg = handler.obtainMessage();
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    // On any other code nothing is cached and the time list stays unset.
                    ToastUtil.show(mContext, "获取数据出错");
                }
            }

            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                // Also closes the dialog and shows the error text from the listener.
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, errorMsg);
            }
        });
    }

    /**
     * 获取当前可用的时间段
     */
    private List<VisitTime> getAvailableTime(List<VisitTime> data) {
        // Keeps items whose type is not 0 and keeps their order; for types 0, 1, 2 two items
        // remain. An empty input gives an empty list.
        List<VisitTime> list = new ArrayList<VisitTime>();
        for (VisitTime item : data) {
            if (item.getType() != 0)
                list.add(item);
        }
        return list;
    }
}
