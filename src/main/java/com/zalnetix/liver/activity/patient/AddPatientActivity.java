/*
 * Collects a patient's name, sex, age with unit, phone and ID card number, checks them in a fixed
 * order, and builds a request map from them. The integer extra update_from picks the mode: it
 * indexes the title and success-message arrays, and save uses it to choose which method gets the
 * parameter map. In mode 1 the patient passed in the extras fills the form, and its id is later
 * sent with the edit request. Age and unit are kept as separate values, age_1 and age_2, and the
 * spinner listener keeps age_2 in step with the chosen unit.
 */
package com.zalnetix.liver.activity.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.entity.PatientBean;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.IdCardUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加就诊人界面（也是完善资料借用界面）
 */

public class AddPatientActivity extends BaseActivity {

    @ViewInject(R.id.userUpdateTitleBar)
    private MyTitleBar userUpdateTitleBar;
    @ViewInject(R.id.userRealNameEdt)
    private EditText userRealNameEdt;           // 真实姓名

    @ViewInject(R.id.userMaleRbn)
    private RadioButton userMaleRbn;            // 男 单选框
    @ViewInject(R.id.userFemaleRbn)
    private RadioButton userFemaleRbn;          // 女 单选框

    @ViewInject(R.id.userAgeEdt)
    private EditText userAgeEdt;                // 年龄
    @ViewInject(R.id.ageUnitSpinner)
    private Spinner ageUnitSpinner;             // 年龄单位

    @ViewInject(R.id.userPhoneEdt)              // 手机号码
    private EditText userPhoneEdt;

    @ViewInject(R.id.userIDNumberEdt)           // 身份证号码
    private EditText userIDNumberEdt;

    /**
     * Mode from the update_from extra: 0, 1 or 2. It indexes titles and hints and is the branch
     * key in save, so any other value throws at the title lookup in initViews.
     */
    private int from = 0;
    private Context mContext;
    /**
     * Both arrays are indexed by from, so their order must match the mode numbers used in save.
     */
    private String[] titles = new String[]{"完善资料", "就诊人资料", "添加就诊人"};
    private String[] hints = new String[]{"完善资料成功！", "资料修改成功！", "就诊人添加成功！"};
    /**
     * The unit listener maps spinner position i to age_units[i], and setViews looks units up here,
     * so the spinner's entries must follow this order.
     */
    private String[] age_units = new String[]{"岁", "月", "日"};
    private PatientBean patient;

    private String name;            // 名字
    private String phone;           // 手机
    private String age_1;           // 年龄
    /**
     * Starts at the first unit, so a request built before any spinner callback still has a unit.
     */
    private String age_2 = "岁";    // 年龄单位
    private String code_id;         // 身份证
    /**
     * Set only in save after validation: 1 for male, 0 for female.
     */
    private int sex;                // 性别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
        ViewUtils.inject(this);
        mContext = this;
        initViews();
    }

    private void initViews() {

        // The launching intent must carry extras. Without them getExtras returns null and the next
        // call throws.
        Bundle bundle = getIntent().getExtras();
        from = bundle.getInt("update_from", 0);
        userUpdateTitleBar.setTitle(titles[from]);
        userUpdateTitleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddPatientActivity.this.onBackPressed();
            }
        });

        ageUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                age_2 = age_units[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (from == 1) {  // 就诊人修改
            // Only mode 1 reads a patient, and editPatientData relies on this field being set.
            patient = (PatientBean) bundle.getSerializable("PatientBean");
            setViews(patient);
        }

    }

    /**
     * Copies a patient into the form. Blank name, phone, age or ID values leave their fields
     * untouched, and any sex other than 1 shows as female.
     */
    private void setViews(PatientBean patient) {
        if (patient != null) {

            if (!TextUtils.isEmpty(patient.getName())) {
                userRealNameEdt.setText(patient.getName());
            }

            if (patient.getSex() == 1) {
                userMaleRbn.setChecked(true);
            } else {
                userFemaleRbn.setChecked(true);
            }

            if (!TextUtils.isEmpty(patient.getPhone())) {
                userPhoneEdt.setText(patient.getPhone());
            }

            // 年龄字符串的最后一个字符是单位
            String patientAge = patient.getAge();
            if (!TextUtils.isEmpty(patientAge)) {
                // These locals shadow the fields, so the fields change only in save. For "25岁",
                // age_1 is "25" and age_2 is "岁", which matches index 0 and selects the first
                // spinner entry. A unit not in age_units leaves the spinner where it was.
                String age_1 = patientAge.substring(0, patientAge.length()-1);
                String age_2 = patientAge.substring(patientAge.length()-1);
                userAgeEdt.setText(age_1);
                for (int i=0; i<age_units.length; i++) {
                    if (age_2.equals(age_units[i])) {
                        ageUnitSpinner.setSelection(i);
                        break;
                    }
                }

            }

            if (!TextUtils.isEmpty(patient.getCode_id())) {
                userIDNumberEdt.setText(patient.getCode_id());
            }

        }
    }

    /**
     * Reads and trims every input, then checks name, phone, sex, age and ID number in that order,
     * showing a toast only for the first failure. When all checks pass it builds the request map
     * and dispatches it by from.
     */
    @OnClick(R.id.btn_next)
    private void save(View v) {

        name = userRealNameEdt.getEditableText().toString().trim();
        phone = userPhoneEdt.getEditableText().toString().trim();
        age_1 = userAgeEdt.getEditableText().toString().trim();
        code_id = userIDNumberEdt.getEditableText().toString().trim();
        // Built before the checks, but its result is read only after the empty-ID check passes, so
        // an empty field gets the plain prompt rather than the validator's message.
        IdCardUtil idCardUtil = new IdCardUtil(code_id);

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(mContext, "请输入您的真实姓名！");
        } else if (TextUtils.isEmpty(phone) || phone.length()!=11) {
            ToastUtil.show(mContext, "请输入正确手机号码！");
        } else if (!userMaleRbn.isChecked() && !userFemaleRbn.isChecked()) {
            ToastUtil.show(mContext, "请选择您的性别！");
        }
            else if (TextUtils.isEmpty(age_1)) {
                ToastUtil.show(mContext, "请输入您的年龄！");
        } else if (TextUtils.isEmpty(code_id)) {
            ToastUtil.show(mContext, "请输入您的身份证号码！");
        }
        else if (idCardUtil.isCorrect()!=0) {

            ToastUtil.show(mContext, idCardUtil.getErrMsg());

        }
        else {

            // The sex check above guarantees that one button is checked, so sex is always assigned
            // here.
            if (userMaleRbn.isChecked()) {
                sex = 1;
            } else if (userFemaleRbn.isChecked()) {
                sex = 0;
            }

            // Every value is sent as a string, for example sex "1", age_1 "25" and age_2 "岁".
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("name", name);
            paramsMap.put("sex", String.valueOf(sex));
            paramsMap.put("age_1", age_1);
            paramsMap.put("age_2", age_2);
            paramsMap.put("phone", phone);
            paramsMap.put("code_id", code_id);

            if (from == 0) {  // from 完善资料
                updateUserData(paramsMap);
            } else if (from == 1) {  // from 就诊人修改
                editPatientData(paramsMap);
            } else if (from == 2) {  // from 添加就诊人
                addPatientData(paramsMap);
            }
        }
    }

    /**
     * 完善资料
     * @param paramsMap
     */
    private void updateUserData(Map<String, String> paramsMap) {
        paramsMap.put("userid", LiverApplication.getSavedUserId());
    }

    /**
     * 修改就诊人信息
     * @param paramsMap
     */
    private void editPatientData(Map<String, String> paramsMap) {
        // patient is set only in mode 1, which is the only mode that calls this method.
        paramsMap.put("id", patient.getId());
        paramsMap.put("user_id", LiverApplication.getSavedUserId());

        // The dialog is shown on start and dismissed on both success and failure. A reply counts
        // as accepted only when its result code is 1; any other code keeps the screen open with
        // the form filled.
        mDataInterface.editPatient(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object t) {

                mLoadingDialog.dismiss();
                if (JsonUtil.getResultCode(t.toString()) == 1) {

                    ToastUtil.show(mContext, hints[from]);
                    setResult(RESULT_OK);
                    Intent intent = new Intent();
                    // The broadcast lets any receiver registered for this action refresh.
                    // RESULT_OK tells the calling screen the same before this one closes.
                    intent.setAction("action.refreshFrement4");
                    AddPatientActivity.this.sendBroadcast(intent);
                    finish();
                } else {
                    ToastUtil.show(mContext, "资料修改失败");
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

    /**
     * 添加就诊人信息
     * @param paramsMap
     */
    private void addPatientData(Map<String, String> paramsMap) {
        // Result code 1 means the patient was added. The caller learns this only through
        // RESULT_OK, since this path sends no broadcast.
        paramsMap.put("userid", LiverApplication.getSavedUserId());

        mDataInterface.addPatient(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object t) {

                mLoadingDialog.dismiss();
                if (JsonUtil.getResultCode(t.toString()) == 1) {

                    ToastUtil.show(mContext, hints[from]);
                    setResult(RESULT_OK);
                    finish();

                } else {
                    ToastUtil.show(mContext, "就诊人添加失败");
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

    /**
     * Closes the screen without calling the superclass handler, so the title-bar back button and
     * the system back key behave the same.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
