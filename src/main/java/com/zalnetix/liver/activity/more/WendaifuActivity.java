/*
 * Submits a consultation: the user describes the condition and the help wanted, attaches pictures,
 * and picks a saved patient or fills in a new-patient form. On start it fetches the user's patient
 * list into SelectPatientsView and caches it. That view reports back through onSelected,
 * selectType and initNewPatientView, which set the fields the consult button reads. Each picture
 * returned by AddPictureActivity is uploaded at once, and its server URL and local path go into
 * imgUrls and imagePaths at the same index, so the two lists stay parallel. The consult button
 * validates input and calls consultDoctor, which posts the form and opens WaitReplyActivity with
 * request code 3.
 */
package com.zalnetix.liver.activity.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.activity.common.AddPictureActivity;
import com.zalnetix.liver.activity.common.ImagePagerActivity;
import com.zalnetix.liver.activity.common.WaitReplyActivity;
import com.zalnetix.liver.activity.hospital.ServiceTermsActivity;
import com.zalnetix.liver.adapter.GridPictureAdapter;
import com.zalnetix.liver.entity.PatientBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.IdCardUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ListUtils;
import com.zalnetix.liver.utils.PictureUtil;
import com.zalnetix.liver.utils.TextUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.LoadingDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.NoScrollGridView;
import com.zalnetix.liver.widget.SelectPatientsView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 医生问答页面
 */
public class WendaifuActivity extends BaseActivity implements
        SelectPatientsView.PatientSelectListener {

    /**
     * Fields marked with ViewInject are filled by ViewUtils.inject in onCreate and are null before
     * that call.
     */
    @ViewInject(R.id.wendaifu_titleBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.userConsultApv)
    private SelectPatientsView userConsultApv;

    @ViewInject(R.id.consult_desc_edt)
    private EditText consult_desc_edt;
    @ViewInject(R.id.consult_help_edt)
    private EditText consult_help_edt;

    /**
     * The new-patient form widgets are not injected: initNewPatientView copies them from the
     * holder SelectPatientsView supplies, so they stay null until that callback has run.
     */
    private EditText apv_patient_name, apv_patient_age, apv_patient_ID,
            apv_patient_phone;

    private RadioButton apv_patient_male, apv_patient_female;

    private Spinner apv_patient_ageUnit;

    @ViewInject(R.id.consult_btn)
    private Button consult_btn;

    @ViewInject(R.id.consult_imgs)
    private NoScrollGridView user_imgs;
    @ViewInject(R.id.serviceTerms_cb)
    private CheckBox serviceTerms_cb;
    @ViewInject(R.id.serviceTerms_tv)
    private TextView serviceTerms_tv;

    private Context mContext;
    /**
     * Set by onSelected and read by consult_btn only when selectType is 1.
     */
    private PatientBean patientBean;
    /**
     * 0 means no patient chosen and the consult is refused, 1 means use patientBean, and any other
     * value means read the new-patient form. On return from WaitReplyActivity, the value 2
     * triggers a reload of the patient list.
     */
    private int selectType = 0;

    private GridPictureAdapter adapter;
    /**
     * Server URLs of uploaded pictures; index i here and index i in imagePaths describe the same
     * picture, because both are appended together on upload success and removed together on
     * delete.
     */
    private ArrayList<String> imgUrls = new ArrayList<String>();
    private String consult_des, consult_help;
    private String loadimgs = "", patientName, patientPhone, patientAge,
            patientId;
    /**
     * Overwritten by the spinner listener, or by the stored age of a saved patient in consult_btn.
     */
    private String age_unit = "岁";
    private int patientSex;
    /**
     * Sent as is_old: 1 for a saved patient, 0 for one typed into the form.
     */
    private int is_old;
    /**
     * The user id with "patientList" appended, e.g. user id "42" gives the key "42patientList".
     */
    private String cacheKey;

    private ArrayList<String> imagePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wendaifu);
        // Injection must come before initView, which uses the injected title bar and patient view.
        ViewUtils.inject(this);
        mContext = this;
        initView();
    }

    private void initView() {

        titleBar.setTitle("咨询");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initAddPatientsView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Registers this activity as the patient listener, requests the patient list, then wires the
     * picture grid, the terms checkbox and the terms link. It runs again when WaitReplyActivity
     * returns, so a new adapter is built over the same imagePaths list and the listeners are set
     * again.
     */
    private void initAddPatientsView() {

        cacheKey = LiverApplication.getSavedUserId() + "patientList";
        userConsultApv.setPatientSelectListener(this);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", LiverApplication.getSavedUserId());

        // onStart shows the inherited mLoadingDialog; both onSuccess and onFailed dismiss it.
        mDataInterface.getPatientList(paramsMap, new OnResponseListener() {

            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                // A result code of 1 means success, and the response's info field holds the
                // patient array. A null or empty list leaves both the view and the cache
                // unchanged.
                if ((JsonUtil.getResultCode(t.toString()) == 1)) {
                    Response response = JSON.parseObject(t.toString(),
                            Response.class);

                    List<PatientBean> patientBeans = JSON.parseArray(response
                            .getInfo().toString(), PatientBean.class);
                    if (patientBeans != null && patientBeans.size() > 0) {
                        userConsultApv.initPatientsData(patientBeans);

                        /**
                         * 将获取的病人列表入到缓存
                         */
                        LiverApplication.addPatientListToCache(cacheKey,
                                patientBeans);

                    }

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

        // The adapter is given the imagePaths list itself, so adding to or removing from it and
        // then calling notifyDataSetChanged refreshes the grid.
        adapter = new GridPictureAdapter(mContext, imagePaths, 0);
        user_imgs.setAdapter(adapter);
        user_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the pager at the tapped picture with request code 516; a deletion comes
                // back through onActivityResult.
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                intent.putExtra("image_paths", imagePaths);
                intent.putExtra("image_index", position);
                startActivityForResult(intent, 516);
            }
        });
        // The consult button is clickable only while the terms box is checked, greyed out when
        // unchecked and light blue when checked.
        serviceTerms_cb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        consult_btn.setClickable(isChecked);
                        if (!isChecked) {
                            consult_btn.setBackgroundColor(getResources()
                                    .getColor(R.color.line_gray));
                        } else {
                            consult_btn.setBackgroundColor(getResources()
                                    .getColor(R.color.light_blue));
                        }
                    }
                });

        // The terms string resource is rendered as HTML, and tapping the text opens
        // ServiceTermsActivity.
        serviceTerms_tv.setText(Html.fromHtml(getString(R.string.service_terms)));
        serviceTerms_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ServiceTermsActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.ib_add_user_img)
    private void addUserImg(View v) {
        Intent intent = new Intent(mContext, AddPictureActivity.class);
        // Request code 2 is matched in onActivityResult, where the returned picture is uploaded.
        startActivityForResult(intent, 2);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is AddPictureActivity. RESULT_OK returns a file path in "pic_path", while
        // result code 201 returns a content Uri that must be resolved to a real path; with neither
        // (or a Uri with no file path) imagePath stays null and nothing is uploaded.
        if (requestCode == 2 && data != null) {
            String imagePath = null;
            if (resultCode == RESULT_OK) {
                imagePath = data.getStringExtra("pic_path");
            } else if (resultCode == 201) {
                Uri uri = data.getData();
                imagePath = PictureUtil.getRealPathFromURI(mContext, uri);
            }
            if (imagePath != null) {
                File file = new File(imagePath);
                imageUpload(file, imagePath);
            }
        }
        // Request code 3 comes from WaitReplyActivity after a successful consult; when the
        // new-patient form was used, the patient list is fetched again.
        if (requestCode == 3 && selectType == 2) {
            initAddPatientsView();
        }
        // the image pager reports a deleted picture with result code 517
        if (requestCode == 516 && resultCode == 517 && data != null) {
            // The pager returns the deleted picture's position, and the same index is removed from
            // both parallel lists.
            int position = data.getIntExtra("img_position", -1);
            imgUrls.remove(position);
            imagePaths.remove(position);
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片
     *
     * @param file
     */
    private void imageUpload(File file, final String imagePath) {

        // Only a successful upload appends the URL and the local path, so a failed upload adds
        // nothing to the grid or the request. imagePath is final so the callback can capture it.
        mDataInterface.consultImageUploads(file, new OnResponseListener() {

            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                if ((JsonUtil.getResultCode(t.toString()) == 1)) {
                    ToastUtil.show(mContext, "图片上传成功！");

                    Response response = JSON.parseObject(t.toString(),
                            Response.class);
                    // On success, info holds the uploaded picture's URL as a string.
                    String imgUrl = response.getInfo().toString();
                    Log.e("imgUrl", imgUrl);
                    imgUrls.add(imgUrl);
                    imagePaths.add(imagePath);
                    adapter.notifyDataSetChanged();

                } else {
                    ToastUtil.show(mContext, "图片上传失败！图片不得大于10M");
                }
            }

            @Override
            public void onStart() {
                // Replaces mLoadingDialog with a new dialog showing an upload message; onSuccess
                // and onFailed dismiss this same field.
                LoadingDialog.Builder builder = new LoadingDialog.Builder(
                        mContext);
                builder.setLoadMessage("图片上传中，请稍候...");
                mLoadingDialog = builder.create();
                mLoadingDialog.show();
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, "图片上传失败！");
            }
        });
    }

    @Override
    public void onSelected(PatientBean bean) {
        patientBean = bean;
    }

    @Override
    public void initNewPatientView(SelectPatientsView.NewPatientView holder) {
        // Keeps references to the form's widgets so consult_btn can read and validate them.
        apv_patient_name = holder.apv_patient_name;
        apv_patient_phone = holder.apv_patient_phone;
        apv_patient_male = holder.apv_patient_male;
        apv_patient_female = holder.apv_patient_female;
        apv_patient_age = holder.apv_patient_age;
        apv_patient_ageUnit = holder.apv_patient_ageUnit;
        apv_patient_ID = holder.apv_patient_ID;

        // Attaches the listener that keeps age_unit in step with the spinner.
        initSpinner(apv_patient_ageUnit);

    }

    private void initSpinner(Spinner spinner) {
        // The selected position indexes R.array.unit_list, so the spinner entries must be in the
        // same order as that array; position 1 picks the array's second string.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String[] strings = getResources()
                        .getStringArray(R.array.unit_list);
                age_unit = strings[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void selectType(int type) {
        this.selectType = type;
    }

    @OnClick(R.id.consult_btn)
    private void consult_btn(View v) {
        // Checks run in order: description, help text, then the patient. The first failure shows a
        // toast and returns, so no request is sent.
        consult_des = consult_desc_edt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(consult_des)) {
            ToastUtil.show(mContext, "请输入您的病情描述");
            return;
        }
        consult_help = consult_help_edt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(consult_help)) {
            ToastUtil.show(mContext, "请输入您想要得到的帮助");
            return;
        }
        // Built from imgUrls with "|" as the separator argument; with no pictures, the list is
        // empty.
        loadimgs = ListUtils.listToString(imgUrls, "|");
        if (selectType != 0) {
            if (selectType == 1) {
                is_old = 1;
                // For a saved patient, every value comes from patientBean. divideAge splits the
                // stored age into a number at index 0 and a unit at index 1, and that unit
                // replaces any spinner choice.
                patientSex = patientBean.getSex();
                patientPhone = patientBean.getPhone();
                patientName = patientBean.getName();
                patientId = patientBean.getCode_id();
                patientAge = TextUtil.divideAge(patientBean.getAge())[0];
                age_unit = TextUtil.divideAge(patientBean.getAge())[1];
            } else {
                // For a new patient, the form is checked as name, phone, sex, age and ID. The ID
                // must be non-empty and IdCardUtil.isCorrect must return 0, otherwise its error
                // message is shown.
                is_old = 0;
                patientName = apv_patient_name.getEditableText().toString()
                        .trim();
                patientPhone = apv_patient_phone.getEditableText().toString()
                        .trim();
                patientAge = apv_patient_age.getEditableText().toString()
                        .trim();
                patientId = apv_patient_ID.getEditableText().toString().trim();

                IdCardUtil idCardUtil = new IdCardUtil(patientId);
                if (TextUtils.isEmpty(patientName)) {
                    ToastUtil.show(mContext, "请输入患者姓名");
                    return;
                }

                // Only the length is checked, so a ten-character entry such as "1381234567" is
                // rejected and any eleven characters pass.
                if ((TextUtils.isEmpty(patientPhone))
                        || (patientPhone.length() != 11)) {
                    ToastUtil.show(mContext, "请输入正确的患者手机号码！");
                    return;
                }

                if (!(apv_patient_male.isChecked())
                        && !(apv_patient_female.isChecked())) {
                    ToastUtil.show(mContext, "请选择性别！");
                    return;
                }

                if (TextUtils.isEmpty(patientAge)) {
                    ToastUtil.show(mContext, "请输入年龄！");
                    return;
                }

                if (TextUtils.isEmpty(patientId)) {
                    ToastUtil.show(mContext, "请输入身份证号码！");
                    return;
                } else if (idCardUtil.isCorrect() != 0) {
                    ToastUtil.show(mContext, idCardUtil.getErrMsg());
                    return;
                }
                // Sex is coded 1 for male and 0 for female; the check above ensures one of the two
                // buttons is checked.
                if (apv_patient_male.isChecked()) {
                    patientSex = 1;
                } else if (apv_patient_female.isChecked()) {
                    patientSex = 0;
                }
            }
            // Reached only after every check has passed, with all request fields set.
            consultDoctor();

        } else {
            ToastUtil.show(mContext, "请选择或添加一个患者");
        }
    }

    private void consultDoctor() {
        // Every value is read from fields that consult_btn has just set, so this must only run
        // from there; the keys are the form names the server receives.
        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("is_old", String.valueOf(is_old));
        paramsMap.put("userid", LiverApplication.getSavedUserId());
        paramsMap.put("loadimg", loadimgs);
        paramsMap.put("source_id", String.valueOf(6));
        paramsMap.put("sex", String.valueOf(patientSex));
        paramsMap.put("age_1", patientAge);
        paramsMap.put("age_2", age_unit);
        paramsMap.put("phone", patientPhone);
        paramsMap.put("problemDescription", consult_des);
        paramsMap.put("bangzhu", consult_help);
        paramsMap.put("user_name", patientName);
        paramsMap.put("doctor_id", "");
        paramsMap.put("code_id", patientId);

        mDataInterface.consultDoctor(paramsMap, new OnResponseListener() {

            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                // On success, WaitReplyActivity opens with request code 3, and its return is
                // handled in onActivityResult.
                if ((JsonUtil.getResultCode(t.toString()) == 1)) {
                    Intent intent = new Intent(mContext,
                            WaitReplyActivity.class);
                    intent.putExtra("from", 0);
                    startActivityForResult(intent, 3);
                } else {
                    ToastUtil.show(mContext, "咨询失败");
                }
            }

            @Override
            public void onStart() {
                // As with uploads, a new dialog replaces mLoadingDialog, and the callbacks below
                // dismiss that one.
                LoadingDialog.Builder builder = new LoadingDialog.Builder(
                        mContext);
                builder.setLoadMessage("咨询提交中，请稍候...");
                mLoadingDialog = builder.create();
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
