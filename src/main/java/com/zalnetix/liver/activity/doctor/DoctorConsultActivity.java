/*
 * Collects a consultation request for one doctor and submits it to the server. The doctor comes in
 * through the launching Intent and fills the header. Patients come from a per-user cache or,
 * failing that, from the server. Picked images are uploaded one at a time, and only their returned
 * URLs go with the request. A patient is either chosen from the list or typed into a new-patient
 * form, with the choice tracked in selectType. On submit, consultBtn validates the fields in order
 * and copies them into fields that consultDoctor sends. A success opens the wait-reply screen.
 */
package com.zalnetix.liver.activity.doctor;

import android.annotation.SuppressLint;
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
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.constans.Constant;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.PatientBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.utils.IdCardUtil;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ListUtils;
import com.zalnetix.liver.utils.PictureUtil;
import com.zalnetix.liver.utils.TextUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CircleImageView;
import com.zalnetix.liver.widget.LoadingDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.zalnetix.liver.widget.NoScrollGridView;
import com.zalnetix.liver.widget.SelectPatientsView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class DoctorConsultActivity extends BaseActivity implements
		SelectPatientsView.PatientSelectListener {
	private static final String TAG = "DoctorConsultActivity";
	@ViewInject(R.id.doctorQueryTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.doctorConsultHead)
	private CircleImageView doctorConsultHead;
	@ViewInject(R.id.doctorConsultApv)
	private SelectPatientsView doctorConsultApv;
	@ViewInject(R.id.doctorConsultDescEdt)
	private EditText doctorConsultDescEdt;
	@ViewInject(R.id.doctorConsultHelpEdt)
	private EditText doctorConsultHelpEdt;
	@ViewInject(R.id.doctorConsultImgs)
	private NoScrollGridView consultImgs;
	@ViewInject(R.id.doctor_consult_btn)
	private Button consult;
	@ViewInject(R.id.serviceTerms_cb)
	private CheckBox serviceTermsCb;
	@ViewInject(R.id.serviceTerms_tv)
	private TextView serviceTermsTv;
	@ViewInject(R.id.doctor_name)
	private TextView doctor_name;
	@ViewInject(R.id.doctor_position)
	private TextView doctor_position;
	@ViewInject(R.id.doctor_bangzhu)
	private TextView doctor_bangzhu;
	@ViewInject(R.id.doctor_lastLoginTime)
	private TextView doctor_lastLoginTime;
	@ViewInject(R.id.doctor_goodat)
	private TextView doctor_goodat;

	/**
	 * Set to this activity in onCreate so the anonymous listeners below can reach it as a Context.
	 */
	private Context mContext;
	private GridPictureAdapter adapter;
	/**
	 * Local paths of uploaded images, index-aligned with imgUrls: both lists gain an entry only
	 * together, in imageUpload's success branch, and lose one together on a delete from the
	 * viewer.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * 0 means no patient chosen yet, 1 means an existing patient, and any other value means the
	 * new-patient form. It is set through the selectType callback.
	 */
	private int selectType = 0;

	/**
	 * Server URLs returned by each successful upload, in the same order as imagePaths.
	 */
	private List<String> imgUrls = new ArrayList<String>();

	private String consult_des;
	private String consult_help;

	private EditText apv_patient_name;
	private EditText apv_patient_phone;
	private RadioButton apv_patient_male;
	private RadioButton apv_patient_female;
	private EditText apv_patient_age;
	private Spinner apv_patient_ageUnit;
	private EditText apv_patient_ID;

	private String patientName;
	private String patientPhone;
	private int patientSex; // 1:男 0:女
	private String patientAge;
	private String patientId;
	/**
	 * Holds the uploaded image URLs joined by consultBtn just before submitting.
	 */
	private String loadimgs = "";
	private String doctorId;
	/**
	 * Default unit, used when the spinner never reports a selection. It is overwritten by the
	 * spinner and by an existing patient's stored age.
	 */
	private String age_unit = "岁";
	private int is_old; // 0:表示本次咨询申请添加患者信息进去 1:表示选择老患者
	private List<PatientBean> data;
	/**
	 * Per-user key, so each logged-in user id gets its own cached patient list.
	 */
	private String cacheKey;

	private Doctor doctor;
	private String MAIN_NAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_consult);
		ViewUtils.inject(this);
		mContext = this;
		MAIN_NAME = API.getMainName();
		cacheKey = LiverApplication.getSavedUserId() + "patientList";
		// Requires a Doctor serialized under "doctor". Its id and name are read right away.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		doctorId = doctor.getDoctor_id();
		titleBar.setTitle("向" + doctor.getDoctor_name() + "咨询");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		initViews();
	}

	/**
	 * Field initializers run when the activity is constructed, so these options are ready before
	 * initViews uses them. A failed head image falls back to the doctor_head drawable.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.doctor_head).build();

	private void initViews() {
		String imgurl = MAIN_NAME + doctor.getHead();
		ImageLoader.getInstance().displayImage(imgurl, doctorConsultHead,
				options);
		doctor_name.setText(doctor.getDoctor_name());
		doctor_position.setText(doctor.getPosition());
		doctor_bangzhu.setText(doctor.getBanzghu());
		doctor_lastLoginTime.setText(DateUtil.getDateToString(doctor
				.getLastLoginTime()));
		doctor_goodat.setText(Html.fromHtml("<b>擅长：</b>" + doctor.getGenius()));
		// A cache hit fills the patient picker at once. Only a miss triggers the network fetch.
		data = LiverApplication.getPatientListFromCache(cacheKey);
		if (data == null) {
			initAddPatientsView();
		} else {
			doctorConsultApv.initPatientsData(data);
		}

		doctorConsultApv.setPatientSelectListener(this);
		adapter = new GridPictureAdapter(mContext, imagePaths, 0);
		consultImgs.setAdapter(adapter);
		consultImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				intent.putExtra("image_paths", imagePaths);
				intent.putExtra("image_index", position);
				startActivityForResult(intent, Constant.PHOTO_VIEW);
			}
		});
		// The submit button is clickable only while the terms box is checked, and it turns gray
		// when unchecked and light blue when checked.
		serviceTermsCb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						consult.setClickable(isChecked);
						if (!isChecked) {
							consult.setBackgroundColor(getResources().getColor(
									R.color.line_gray));
						} else {
							consult.setBackgroundColor(getResources().getColor(
									R.color.light_blue));
						}
					}
				});
		serviceTermsTv.setText(Html.fromHtml(getString(R.string.service_terms)));
		serviceTermsTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ServiceTermsActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Fetches the user's patients and fills the picker. It caches the list only when it is
	 * non-empty, so an empty result is fetched again on the next visit. It also runs after a
	 * consultation that used the new-patient form, to refresh the list.
	 */
	private void initAddPatientsView() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		mDataInterface.getPatientList(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// A result code of 1 counts as success. Anything else is dropped without a
				// message.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					List<PatientBean> list = JSON.parseArray(response.getInfo()
							.toString(), PatientBean.class);
					if (list != null && list.size() > 0) {
						doctorConsultApv.initPatientsData(list);
						LiverApplication.addPatientListToCache(cacheKey, list);
					}
				}
			}

			@Override
			public void onStart() {
				// Shows the dialog already held in mLoadingDialog. Unlike the upload and submit
				// calls, this one builds no new dialog.
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	@OnClick(R.id.doctorConsultAddImg)
	private void addUserImg(View v) {
		Intent intent = new Intent(mContext, AddPictureActivity.class);
		startActivityForResult(intent, Constant.ADD_IMAGE);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// An add-image result carries the path in one of two ways: an extra "pic_path" when the
		// result is RESULT_OK, or a content Uri that is resolved to a file path when the result is
		// PHOTO_PICK.
		if (requestCode == Constant.ADD_IMAGE && data != null) {
			String imagePath = null;
			if (resultCode == RESULT_OK) {
				imagePath = data.getStringExtra("pic_path");
			} else if (resultCode == Constant.PHOTO_PICK) {
				Uri uri = data.getData();
				imagePath = PictureUtil.getRealPathFromURI(mContext, uri);
			}
			// A Uri with no file path leaves imagePath null: nothing is uploaded.
			if (imagePath != null) {
				Log.i(TAG, imagePath);
				File file = new File(imagePath);
				imageUpload(file, imagePath);
			}
		}
		// Coming back from the wait-reply screen after a new-patient consultation reloads the
		// list, bypassing the cache.
		if (requestCode == Constant.CONSULT && selectType == 2) {
			initAddPatientsView();
		}
		// The viewer reports which index was deleted. The same index is removed from both lists to
		// keep URLs and paths aligned.
		if (requestCode == Constant.PHOTO_VIEW && resultCode == Constant.PHOTO_DELETE && data != null) {
			int position = data.getIntExtra("img_position", -1);
			imgUrls.remove(position);
			imagePaths.remove(position);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads one file and records it only if the server answers with code 1. The returned info
	 * becomes the URL sent later, and the local path feeds the thumbnail grid. A rejected upload
	 * adds nothing, and its toast blames a 10M size limit.
	 */
	private void imageUpload(File imageFile, final String imagePath) {
		// 上传图片
		mDataInterface.consultImageUploads(imageFile,
				new OnResponseListener() {
					@Override
					public void onSuccess(Object t) {
						mLoadingDialog.dismiss();
						if (JsonUtil.getResultCode(t.toString()) == 1) {
							ToastUtil.show(mContext, "图片上传成功！");
							// 获取图片url
							Response response = JSON.parseObject(t.toString(),
									Response.class);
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
						// Replaces mLoadingDialog with a new dialog carrying an upload message.
						// The success and failure callbacks dismiss this new instance.
						LoadingDialog.Builder builder = new LoadingDialog.Builder(
								mContext);
						builder.setLoadMessage("图片上传中，请稍候...");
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

	private PatientBean patientBean;

	/**
	 * Stores the chosen existing patient. consultBtn reads it when selectType is 1.
	 */
	@Override
	public void onSelected(PatientBean patient) {
		this.patientBean = patient;
	}

	/**
	 * Keeps references to the new-patient form's inputs. They stay null until this callback runs,
	 * and the new-patient branch of consultBtn reads them.
	 */
	@Override
	public void initNewPatientView(SelectPatientsView.NewPatientView holder) {
		apv_patient_name = holder.apv_patient_name;
		apv_patient_phone = holder.apv_patient_phone;
		apv_patient_male = holder.apv_patient_male;
		apv_patient_female = holder.apv_patient_female;
		apv_patient_age = holder.apv_patient_age;
		apv_patient_ageUnit = holder.apv_patient_ageUnit;
		apv_patient_ID = holder.apv_patient_ID;
		initSpinner(apv_patient_ageUnit);
	}

	private void initSpinner(Spinner spinner) {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the spinner position to the same index in R.array.unit_list, so that
				// array's order must match the spinner's items.
				String[] units = getResources().getStringArray(
						R.array.unit_list);
				age_unit = units[position];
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

	/**
	 * Validates in a fixed order and stops at the first failure with a toast: description, help
	 * wanted, patient choice, then, for a new patient, name, phone, sex, age, ID number and ID
	 * validity.
	 */
	@OnClick(R.id.doctor_consult_btn)
	private void consultBtn(View v) {
		consult_des = doctorConsultDescEdt.getEditableText().toString().trim();
		if (TextUtils.isEmpty(consult_des)) {
			ToastUtil.show(mContext, "请输入您的病情描述");
			return;
		} else {
			consult_help = doctorConsultHelpEdt.getEditableText().toString()
					.trim();
			if (TextUtils.isEmpty(consult_help)) {
				ToastUtil.show(mContext, "请输入您想要得到的帮助");
				return;
			}

			if (selectType == 0) {
				ToastUtil.show(mContext, "请选择或添加一个患者");
				return;
			} else {
				// Joins the uploaded URLs with "|" as the separator. With no uploads, the list is
				// empty.
				loadimgs = ListUtils.listToString(imgUrls, "|");
				if (selectType == 1) {
					is_old = 1;
					patientSex = patientBean.getSex();
					patientPhone = patientBean.getPhone();
					patientName = patientBean.getName();
					patientId = patientBean.getCode_id();
					// divideAge splits the stored age into a value and a unit, which become the
					// age_1 and age_2 parameters. The unit here overwrites whatever the spinner
					// had set.
					patientAge = (TextUtil.divideAge(patientBean.getAge()))[0];
					age_unit = (TextUtil.divideAge(patientBean.getAge()))[1];
				} else {
					is_old = 0;
					patientName = apv_patient_name.getEditableText().toString()
							.trim();
					patientPhone = apv_patient_phone.getEditableText()
							.toString().trim();
					patientAge = apv_patient_age.getEditableText().toString()
							.trim();
					patientId = apv_patient_ID.getEditableText().toString()
							.trim();
					// Built before the emptiness checks, but consulted only after the ID has
					// passed them.
					IdCardUtil idCardUtil = new IdCardUtil(patientId);
					if (TextUtils.isEmpty(patientName)) {
						ToastUtil.show(mContext, "请输入患者姓名");
						return;
					} else if (TextUtils.isEmpty(patientPhone)
							|| patientPhone.length() != 11) {
						ToastUtil.show(mContext, "请输入正确的患者手机号码！");
						return;
					} else if (!apv_patient_male.isChecked()
							&& !apv_patient_female.isChecked()) {
						ToastUtil.show(mContext, "请选择性别！");
						return;
					} else if (TextUtils.isEmpty(patientAge)) {
						ToastUtil.show(mContext, "请输入年龄！");
						return;
					} else if (TextUtils.isEmpty(patientId)) {
						ToastUtil.show(mContext, "请输入身份证号码！");
						return;
					} else if (idCardUtil.isCorrect() != 0) {
						ToastUtil.show(mContext, idCardUtil.getErrMsg());
						return;
					} else {
						// The earlier check guarantees one of the two is checked, so patientSex is
						// always set on this path.
						if (apv_patient_male.isChecked()) {
							patientSex = 1;
						} else if (apv_patient_female.isChecked()) {
							patientSex = 0;
						}
					}
				}
				consultDoctor();
			}
		}
	}

	/**
	 * Sends the fields consultBtn just filled, so it must run only after that method's validation
	 * succeeds. is_old tells the server whether the patient already exists (1) or is new (0).
	 */
	private void consultDoctor() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("is_old", String.valueOf(is_old));
		paramsMap.put("userid", LiverApplication.getSavedUserId());
		paramsMap.put("loadimg", loadimgs);
		// A fixed source id of 6 is sent with every request from this screen.
		paramsMap.put("source_id", String.valueOf(6));
		paramsMap.put("sex", String.valueOf(patientSex));
		paramsMap.put("age_1", patientAge);
		paramsMap.put("age_2", age_unit);
		paramsMap.put("phone", patientPhone);
		paramsMap.put("problemDescription", consult_des);
		paramsMap.put("bangzhu", consult_help);
		paramsMap.put("user_name", patientName);
		paramsMap.put("doctor_id", doctorId);
		paramsMap.put("code_id", patientId);
		mDataInterface.consultDoctor(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Intent intent = new Intent(mContext,
							WaitReplyActivity.class);
					intent.putExtra("from", Constant.FROM_CONSULT);
					// Started for a result, so that returning here reaches onActivityResult with
					// the CONSULT request code.
					startActivityForResult(intent, Constant.CONSULT);
				} else {
					ToastUtil.show(mContext, "咨询失败");
				}
			}

			@Override
			public void onStart() {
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
