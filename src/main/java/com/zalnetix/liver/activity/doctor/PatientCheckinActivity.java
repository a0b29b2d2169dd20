/*
 * Collects a patient, disease name, diagnosis date, purpose text and uploaded images, then submits
 * them as one check-in for the doctor passed in the intent. SelectPatientsView reports through the
 * PatientSelectListener callbacks the chosen existing patient, the new-patient input holder and
 * the selection mode, and checkin branches on that mode. The patient list is read from
 * LiverApplication's cache under a per-user key, or fetched and cached. Images come back from
 * AddPictureActivity and are uploaded one at a time as they arrive. They are kept as parallel
 * lists: local paths for display and server paths for submission.
 */
package com.zalnetix.liver.activity.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.activity.common.AddPictureActivity;
import com.zalnetix.liver.activity.common.ImagePagerActivity;
import com.zalnetix.liver.adapter.GridPictureAdapter;
import com.zalnetix.liver.constans.Constant;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.PatientBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.IdCardUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ListUtils;
import com.zalnetix.liver.utils.PictureUtil;
import com.zalnetix.liver.utils.TextUtil;
import com.zalnetix.liver.utils.ToastUtil;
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
 * 患者报到：选择或填写患者，附上疾病、确诊时间和病历图片，提交资料给"doctor"指定的医生。
 */
public class PatientCheckinActivity extends BaseActivity implements SelectPatientsView.PatientSelectListener {
	@ViewInject(R.id.checkInTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.patient_check_doctor_name)
	private TextView doctorName;
	@ViewInject(R.id.patientCheckinApv)
	private SelectPatientsView patientCheckinApv;
	@ViewInject(R.id.disease_name_et)
	private EditText disease_name_et;
	@ViewInject(R.id.disease_date_et)
	private EditText disease_date_et;
	@ViewInject(R.id.patient_purpose_et)
	private EditText patient_purpose_et;
	@ViewInject(R.id.checkin_imgs)
	private NoScrollGridView checkin_imgs;
	private Context mContext;
	private Doctor doctor;
	/**
	 * The saved user id followed by "patientList", so different logins do not share a cached list.
	 */
	private String cacheKey;
	// 0 未选择，1 选择已有患者，2 填写新患者
	private int selectType = 0;
	private PatientBean patientBean;
	private SelectPatientsView.NewPatientView newPatient;
	/**
	 * Declared as ArrayList so it can go into the intent for ImagePagerActivity. Index i here and
	 * in imgUrls always refer to the same image.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Server paths returned by each upload, in the same order as imagePaths. They are joined with
	 * "|" for "loadimg".
	 */
	private List<String> imgUrls = new ArrayList<String>();
	private GridPictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_checkin);
		ViewUtils.inject(this);
		mContext = this;
		// A required extra: the doctor's name and id are read from it without a check.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		titleBar.setTitle("患者报到");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		doctorName.setText("报到医生：" + doctor.getDoctor_name());
		patientCheckinApv.setPatientSelectListener(this);
		cacheKey = LiverApplication.getSavedUserId() + "patientList";
		List<PatientBean> patients = LiverApplication.getPatientListFromCache(cacheKey);
		// Only a missing cache entry triggers a fetch. A cached list is shown as it is.
		if (patients == null) {
			initPatients();
		} else {
			patientCheckinApv.initPatientsData(patients);
		}
		// The grid shows imagePaths itself. Later code changes the list and then notifies the
		// adapter.
		adapter = new GridPictureAdapter(mContext, imagePaths, 0);
		checkin_imgs.setAdapter(adapter);
		checkin_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				intent.putExtra("image_paths", imagePaths);
				intent.putExtra("image_index", position);
				// The viewer's delete comes back through onActivityResult under PHOTO_VIEW.
				startActivityForResult(intent, Constant.PHOTO_VIEW);
			}
		});
	}

	private void initPatients() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		mDataInterface.getPatientList(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					List<PatientBean> list = JSON.parseArray(response.getInfo().toString(), PatientBean.class);
					// An empty or missing list is neither shown nor cached, so the next visit
					// fetches again. A result code other than 1 is ignored without a message.
					if (list != null && list.size() > 0) {
						patientCheckinApv.initPatientsData(list);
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
	public void onSelected(PatientBean patient) {
		patientBean = patient;
	}

	@Override
	public void initNewPatientView(SelectPatientsView.NewPatientView holder) {
		newPatient = holder;
	}

	/**
	 * Stores the mode reported by the selection view. checkin reads patientBean for mode 1 and
	 * newPatient for any other non-zero mode.
	 */
	@Override
	public void selectType(int what) {
		selectType = what;
	}

	@OnClick(R.id.checkin_addImg)
	private void addImg(View v) {
		startActivityForResult(new Intent(mContext, AddPictureActivity.class), Constant.ADD_IMAGE);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both add-image outcomes carry data: RESULT_OK has the file path extra, and PHOTO_PICK
		// has a content Uri that is turned into a file path. A cancel has no data and is skipped
		// by the null check.
		if (requestCode == Constant.ADD_IMAGE && data != null) {
			String imagePath = null;
			if (resultCode == RESULT_OK) {
				imagePath = data.getStringExtra("pic_path");
			} else if (resultCode == Constant.PHOTO_PICK) {
				imagePath = PictureUtil.getRealPathFromURI(mContext, data.getData());
			}
			// If the Uri gives no path, nothing is uploaded.
			if (imagePath != null) {
				imageUpload(imagePath);
			}
		}
		if (requestCode == Constant.PHOTO_VIEW && resultCode == Constant.PHOTO_DELETE && data != null) {
			// Removes the same index from both lists to keep them paired. For example, deleting
			// the second of three images removes index 1 from each list, leaving two.
			int position = data.getIntExtra("img_position", 0);
			imgUrls.remove(position);
			imagePaths.remove(position);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void imageUpload(final String imagePath) {
		mDataInterface.consultImageUploads(new File(imagePath), new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					// Both lists grow only after a successful upload, so a failed upload adds to
					// neither and the pairing holds.
					imgUrls.add(response.getInfo().toString());
					imagePaths.add(imagePath);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(mContext, "图片上传失败！图片不得大于10M");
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

	@OnClick(R.id.userCheckinBtn)
	private void checkin(View v) {
		String disease = disease_name_et.getText().toString().trim();
		// Checks run in order and the first failure shows its message and stops. First a patient
		// must be chosen, then a disease name entered. For a new patient the order is name, phone,
		// sex, age, ID number and ID validity.
		if (selectType == 0) {
			ToastUtil.show(mContext, "请选择或添加一个患者");
			return;
		}
		if (TextUtils.isEmpty(disease)) {
			ToastUtil.show(mContext, "请输入所患疾病");
			return;
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		if (selectType == 1) {
			// The stored age is split into the two fields the new-patient branch also sends: age_1
			// as the number and age_2 as the unit text.
			String[] age = TextUtil.divideAge(patientBean.getAge());
			// is_old is "1" for an existing patient and "0" for one typed in below.
			paramsMap.put("is_old", "1");
			paramsMap.put("user_name", patientBean.getName());
			paramsMap.put("sex", String.valueOf(patientBean.getSex()));
			paramsMap.put("age_1", age[0]);
			paramsMap.put("age_2", age[1]);
			paramsMap.put("phone", patientBean.getPhone());
			paramsMap.put("code_id", patientBean.getCode_id());
		} else {
			String name = newPatient.apv_patient_name.getText().toString().trim();
			String phone = newPatient.apv_patient_phone.getText().toString().trim();
			String age = newPatient.apv_patient_age.getText().toString().trim();
			String codeId = newPatient.apv_patient_ID.getText().toString().trim();
			// Built before the checks but only consulted after the earlier checks pass. isCorrect
			// returns 0 for a valid number, and any other value shows getErrMsg.
			IdCardUtil idCardUtil = new IdCardUtil(codeId);
			if (TextUtils.isEmpty(name)) {
				ToastUtil.show(mContext, "请输入患者姓名");
				return;
			} else if (phone.length() != 11) {
				ToastUtil.show(mContext, "请输入正确的患者手机号码！");
				return;
			} else if (!newPatient.apv_patient_male.isChecked() && !newPatient.apv_patient_female.isChecked()) {
				ToastUtil.show(mContext, "请选择性别！");
				return;
			} else if (TextUtils.isEmpty(age)) {
				ToastUtil.show(mContext, "请输入年龄！");
				return;
			} else if (TextUtils.isEmpty(codeId)) {
				ToastUtil.show(mContext, "请输入身份证号码！");
				return;
			} else if (idCardUtil.isCorrect() != 0) {
				ToastUtil.show(mContext, idCardUtil.getErrMsg());
				return;
			}
			paramsMap.put("is_old", "0");
			paramsMap.put("user_name", name);
			// "1" when the male button is checked, otherwise "0". One of the two buttons is known
			// to be checked at this point.
			paramsMap.put("sex", newPatient.apv_patient_male.isChecked() ? "1" : "0");
			paramsMap.put("age_1", age);
			// The unit is the string at the spinner's selected position in the unit_list array, so
			// the spinner and the array must list units in the same order.
			paramsMap.put("age_2", getResources().getStringArray(R.array.unit_list)[newPatient.apv_patient_ageUnit
					.getSelectedItemPosition()]);
			paramsMap.put("phone", phone);
			paramsMap.put("code_id", codeId);
		}
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		paramsMap.put("doctor_id", doctor.getDoctor_id());
		paramsMap.put("disease_name", disease);
		// The diagnosis date and purpose are optional and are sent as typed, possibly empty.
		paramsMap.put("disease_date", disease_date_et.getText().toString().trim());
		paramsMap.put("content", patient_purpose_et.getText().toString().trim());
		// For example, two uploaded server paths a and b give "a|b".
		paramsMap.put("loadimg", ListUtils.listToString(imgUrls, "|"));
		mDataInterface.commitPatientInfo(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					ToastUtil.show(mContext, "报到成功，资料已提交给医生");
					// Finishes only on result code 1. Otherwise the form stays filled for another
					// try.
					finish();
				} else {
					ToastUtil.show(mContext, "报到失败");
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
