/*
 * Lets a user submit a treatment experience for the doctor passed in the intent. The experience is
 * tied either to a patient picked from the user's saved patients or to a new patient typed into a
 * form. SelectPatientsView reports through this class's listener methods which mode is active,
 * which saved patient is chosen and which form fields hold new-patient input. The patient list
 * comes from an application cache keyed by user id, falling back to a server request that fills
 * the cache. On submit, sendAddExp validates in order, copies the values into fields and calls
 * addDoctorExp, which posts one parameter map and closes the screen once the user confirms the
 * success dialog.
 */
package com.zalnetix.liver.activity.doctor;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.PatientBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.IdCardUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.TextUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CustomDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.SelectPatientsView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddDoctorExpActivity extends BaseActivity implements
		SelectPatientsView.PatientSelectListener {
	@ViewInject(R.id.addDoctorExpBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.addExp_doctorName)
	private TextView doctorName;
	@ViewInject(R.id.addExp_diseaseEdt)
	private EditText diseaseEdt;
	@ViewInject(R.id.addExp_descEdt)
	private EditText descEdt;
	@ViewInject(R.id.addExp_effectSp)
	private Spinner effectSp;
	@ViewInject(R.id.addExp_methodSp)
	private Spinner methodSp;
	@ViewInject(R.id.addExp_typeSp)
	private Spinner typeSp;
	@ViewInject(R.id.doctorAddExpApv)
	private SelectPatientsView doctorAddExpApv;
	/**
	 * Read from the intent extra doctor. It must be present, since its name and id are used
	 * without a null check.
	 */
	private Doctor doctor;
	private Context mContext;
	private List<PatientBean> data;
	/**
	 * Per-user cache key: the saved user id followed by patientList.
	 */
	private String cacheKey;
	private PatientBean patientBean;
	/**
	 * Patient mode reported by SelectPatientsView: 0 means nothing chosen yet, 1 an existing
	 * patient, and any other value the new-patient form.
	 */
	private int selectType = 0;
	/**
	 * These form fields are set only once initNewPatientView has run; the new-patient branch of
	 * sendAddExp reads them.
	 */
	private EditText apv_patient_name;
	private EditText apv_patient_phone;
	private RadioButton apv_patient_male;
	private RadioButton apv_patient_female;
	private Spinner apv_patient_ageUnit;
	private EditText apv_patient_age;
	private EditText apv_patient_ID;
	private String disease;
	private String expDes;
	/**
	 * Spinner choices are stored as position plus one, so the first item sends 1; each stays 0
	 * until its spinner reports a selection.
	 */
	private int effect;
	private int method;
	private int type;
	private String patientName;
	private int patientSex;
	private String patientPhone;
	private String patientId;
	private String patientAge;
	/**
	 * 1 when the experience is for an existing patient and 0 for a new one; sent as is_old.
	 */
	private int is_old;
	/**
	 * Age unit sent as age_2. The default applies until the unit spinner reports a choice, and an
	 * existing patient's stored unit overwrites it.
	 */
	private String age_unit="岁";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_doctor_exp);
		ViewUtils.inject(this);
		mContext = this;
		cacheKey = LiverApplication.getSavedUserId() + "patientList";
		initViews();
	}

	private void initViews() {
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		titleBar.setTitle("就医经验");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		doctorName.setText(doctor.getDoctor_name());
		data = LiverApplication.getPatientListFromCache(cacheKey);
		// A null cache entry means no list is stored for this user yet, so it is fetched. This
		// class only caches non-empty results.
		if (data == null) {
			initAddPatientsView();
		} else {
			doctorAddExpApv.initPatientsData(data);
		}
		doctorAddExpApv.setPatientSelectListener(this);
		doctorAddExpApv.hideTitle();
		effectSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				effect = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		methodSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				method = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		typeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				type = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void initAddPatientsView() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Requests the patients saved under the current user id. A non-empty answer fills the
		// selector and the cache; an empty answer or a result code other than 1 leaves the
		// selector without saved patients and shows nothing.
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		mDataInterface.getPatientList(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					List<PatientBean> list = JSON.parseArray(response.getInfo()
							.toString(), PatientBean.class);
					if (list != null && list.size() > 0) {
						doctorAddExpApv.initPatientsData(list);
						LiverApplication.addPatientListToCache(cacheKey, list);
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
	}

	@Override
	public void onSelected(PatientBean bean) {
		// Remembered for the existing-patient branch of sendAddExp, which reads its fields without
		// a null check.
		this.patientBean = bean;
	}

	@Override
	public void initNewPatientView(SelectPatientsView.NewPatientView holder) {
		apv_patient_name = holder.apv_patient_name;
		apv_patient_phone = holder.apv_patient_phone;
		apv_patient_male = holder.apv_patient_male;
		apv_patient_female = holder.apv_patient_female;
		apv_patient_age = holder.apv_patient_age;
		apv_patient_ageUnit = holder.apv_patient_ageUnit;
		apv_patient_ID = holder.apv_patient_ID;
		
		initSpinner(holder.apv_patient_ageUnit);
	}
	
	private void initSpinner(Spinner spinner){
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected position indexes the unit_list resource array directly.
				String[] units=getResources().getStringArray(R.array.unit_list);
				age_unit=units[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void selectType(int type) {
		selectType = type;
	}

	@OnClick(R.id.addDoctorExp)
	private void sendAddExp(View v) {
		// Checks run in a fixed order and stop at the first failure with a toast: patient mode,
		// disease, experience text, then the patient fields of the chosen mode.
		if (selectType == 0) {
			ToastUtil.show(mContext, "请选择或添加一个患者");
			return;
		}
		disease = diseaseEdt.getEditableText().toString().trim();
		if (TextUtils.isEmpty(disease)) {
			ToastUtil.show(mContext, "请输入所患疾病");
			return;
		}
		expDes = descEdt.getEditableText().toString().trim();
		if (TextUtils.isEmpty(expDes)) {
			ToastUtil.show(mContext, "请输入您的看病经验");
			return;
		}

		// 患者为老用户
		if (selectType == 1) {
			is_old = 1;
			patientSex=patientBean.getSex();
			patientPhone=patientBean.getPhone();
			patientName=patientBean.getName();
			patientId=patientBean.getCode_id();
			// divideAge splits the stored age into a value at index 0 and a unit at index 1; it is
			// called once for each part.
			patientAge=TextUtil.divideAge(patientBean.getAge())[0];
			age_unit=TextUtil.divideAge(patientBean.getAge())[1];
			addDoctorExp();
		} else {
			is_old = 0;
			patientName = apv_patient_name.getEditableText().toString().trim();
			patientPhone = apv_patient_phone.getEditableText().toString()
					.trim();
			patientAge = apv_patient_age.getEditableText().toString().trim();
			patientId = apv_patient_ID.getEditableText().toString().trim();

			// Built before the emptiness checks; its result is read only when the id is non-empty.
			IdCardUtil idCardUtil = new IdCardUtil(patientId);
			if (TextUtils.isEmpty(patientName)) {
				ToastUtil.show(mContext, "请输入患者姓名");
				return;
			}
			// The phone must be exactly 11 characters long; its content is not checked further
			// here.
			if (TextUtils.isEmpty(patientPhone) || patientPhone.length() != 11) {
				ToastUtil.show(mContext, "请输入正确的患者手机号码！");
				return;
			}
			if (!apv_patient_male.isChecked() && !apv_patient_female.isChecked()) {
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
			} else {
				// isCorrect returns 0 for an accepted id; any other value shows the message the
				// util provides.
				if (idCardUtil.isCorrect() != 0) {
					ToastUtil.show(mContext, idCardUtil.getErrMsg());
					return;
				}
			}
			// Male maps to 1 and female to 0; the earlier check guarantees that one of them is
			// checked.
			if (apv_patient_male.isChecked()) {
				patientSex = 1;
			} else if (apv_patient_female.isChecked()) {
				patientSex = 0;
			}
			addDoctorExp();
		}
	}

	private void addDoctorExp() {
		// Sends every collected field in one map: disease goes as name, method as pattern, type as
		// manner and the description as content.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("hid", Config.HOSPITAL_ID);
		paramsMap.put("doctor_id", doctor.getDoctor_id());
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		paramsMap.put("is_old", String.valueOf(is_old));
		paramsMap.put("phone", patientPhone);
		paramsMap.put("user_name", patientName);
		paramsMap.put("sex", String.valueOf(patientSex));
		paramsMap.put("age_1", patientAge);
		paramsMap.put("age_2", age_unit);
		paramsMap.put("code_id", patientId);
		paramsMap.put("name", disease);
		paramsMap.put("effect", String.valueOf(effect));
		paramsMap.put("pattern", String.valueOf(method));
		paramsMap.put("manner", String.valueOf(type));
		paramsMap.put("content", expDes);
		mDataInterface.addDoctorExperence(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// On result code 1 the screen stays open until the dialog's confirm button
				// finishes it. Any other code keeps the form filled, so the user can submit again.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
					builder.setTitle("温馨提示");
					builder.setMessage("您提交的就医经验我们将在3个工作日内审核，感谢您的支持！");
					builder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});
					builder.create().show();
				} else {
					ToastUtil.show(mContext, "分享失败，如需分享，请再次分享");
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

	@Override
	public void onBackPressed() {
		finish();
	}
}
