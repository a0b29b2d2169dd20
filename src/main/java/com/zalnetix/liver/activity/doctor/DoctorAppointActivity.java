/*
 * Books a referral appointment with one doctor for a chosen visit slot, both passed in as intent
 * extras, and posts it to the server. The doctor header is filled from those extras. The patient
 * list comes from a per-user cache or the network and goes into a SelectPatientsView, which
 * reports back through selectType, onSelected and initNewPatientView. Each picture is uploaded on
 * its own, and on success its server path goes into imgUrls while its local path goes into
 * imagePaths at the same index. On submit, userSendAppoint checks the form and fills the patient
 * fields, then appointDoctor sends one parameter map and moves on to WaitReplyActivity.
 */
package com.zalnetix.liver.activity.doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.zalnetix.liver.activity.common.AddPictureActivity;
import com.zalnetix.liver.activity.common.ImagePagerActivity;
import com.zalnetix.liver.activity.common.WaitReplyActivity;
import com.zalnetix.liver.adapter.GridPictureAdapter;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.constans.Constant;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.PatientBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.VisitTime;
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

/**
 * 预约转诊
 */
@SuppressLint("InflateParams")
public class DoctorAppointActivity extends BaseActivity implements SelectPatientsView.PatientSelectListener{
	private static final String TAG = "DoctorAppointActivity";
	@ViewInject(R.id.doctorAppointTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.doctor_appoint_head)
	private CircleImageView head;
	@ViewInject(R.id.doctor_appoint_name)
	private TextView doctor_appoint_name;// 姓名
	@ViewInject(R.id.doctor_appoint_position)
	private TextView doctor_appoint_position;// 职称
	@ViewInject(R.id.doctor_appoint_hospital)
	private TextView doctor_appoint_hospital;// 医院
	@ViewInject(R.id.doctor_appoint_office)
	private TextView doctor_appoint_office;// 科室
	@ViewInject(R.id.doctor_appoint_time)
	private TextView doctor_appoint_time;// 时间
	@ViewInject(R.id.doctor_appoint_type)
	private TextView doctor_appoint_type;// 门诊类型
	@ViewInject(R.id.doctor_appoint_price)
	private TextView doctor_appoint_price;// 门诊费
	@ViewInject(R.id.disease_edt)
	private EditText disease_edt;// 病症描述
	@ViewInject(R.id.lasthospital_edt)
	private EditText lasthospital_edt;// 就诊医院
	@ViewInject(R.id.describe_edt)
	private EditText describe_edt;
	@ViewInject(R.id.appoint_user_imgs)
	private NoScrollGridView appointImgs;
	@ViewInject(R.id.appointPurpose_sp)
	private Spinner appointPurpose_sp;// 就诊目的选择
	@ViewInject(R.id.doctorAppointApv)
	private SelectPatientsView doctorAppointApv;

	private Context mContext;
	private List<PatientBean> data;
	/**
	 * Built in onCreate as the saved user id followed by "patientList"; the same key is used to
	 * read the cached list and to store a freshly fetched one.
	 */
	private String cacheKey;
	private GridPictureAdapter adapter;
	/**
	 * Local file paths shown in the grid; they stay index-aligned with imgUrls because both lists
	 * are appended in the upload success callback and trimmed together on delete.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Set by the SelectPatientsView callback: 0 means nothing chosen and blocks submission, 1
	 * means an existing patient read from patientBean, and any other value means the new-patient
	 * form fields are read.
	 */
	private int selectType = 0;
	
	//是否为老用户 1：是 ，0 否
	private int is_old;
	// 检查结果图片地址列表
	private List<String> imgUrls = new ArrayList<String>();
	/**
	 * Filled only at submit time from imgUrls joined with "|".
	 */
	private String loadimgs = "";
	private String doctorId;
	/**
	 * A 1-based slot index into dayTimes: 1 picks the first label and 3 the third.
	 */
	private int day_time;
	private int type;
	private String hospital_id;
	//appoint
	private String appoint_purpose;
	private String appoint_disease;
	private String appoint_lastHospital;
	private String appoint_describe;
	//患者信息
	private String patientName;
	private String patientPhone;
	private int patientSex;
	private String patientId;
	private String patientAge;
	private String age_unit = "岁";
	// 新患者view
	private EditText apv_patient_name;// 姓名
	private EditText apv_patient_phone;// 手机号
	private EditText apv_patient_age;// 年龄
	private Spinner apv_patient_ageUnit;//岁和月
	private RadioButton apv_patient_male;// 男
	private RadioButton apv_patient_female;// 女
	private EditText apv_patient_ID;// 身份证号
	//老患者
	private PatientBean patientBean;
	private VisitTime visitTime;
	private Doctor doctor;
	private String[] dayTimes = {"上午","下午","晚上"};


	// 头像配置
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.doctor_head)
			.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_appoint);
		// Must run after setContentView and before initViews, because every @ViewInject field is
		// null until the layout is bound.
		ViewUtils.inject(this);
		mContext = this;
		cacheKey = LiverApplication.getSavedUserId() + "patientList";
		// Precondition: the launching intent must carry Serializable extras "doctor" and
		// "visitTime"; they are dereferenced at once to copy out the doctor id, slot, clinic type
		// and hospital id.
		doctor = (Doctor) getIntent().getExtras().getSerializable("doctor");
		visitTime = (VisitTime) getIntent().getExtras().getSerializable("visitTime");
		doctorId = doctor.getDoctor_id();
		day_time = visitTime.getDay_time();
		type = visitTime.getType();
		hospital_id = visitTime.getHospital_id();
		initViews();
	}
	private void initViews() {
		titleBar.setTitle("预约转诊");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 头像
		String headUrl = API.getMainName() + doctor.getHead();
		ImageLoader.getInstance().displayImage(headUrl, head, options);
		doctor_appoint_name.setText(doctor.getDoctor_name());
		doctor_appoint_position.setText(doctor.getPosition());
		doctor_appoint_hospital.setText(Config.HOSPITAL_NAME);
		doctor_appoint_office.setText(doctor.getOffice_name());
		// Shows the slot date, the weekday name and the part-of-day label; day_time must be 1 to 3
		// for the array lookup.
		doctor_appoint_time.setText(visitTime.getTime_name1()+"  星期"+visitTime.getDay_name()+"  "+dayTimes[day_time-1]);
		doctor_appoint_type.setText(visitTime.getType_name() + "门诊");
		doctor_appoint_price.setText(visitTime.getType_price() + "元");
		
		// A cached list, even an empty one, is shown without a network call; only a null result
		// starts the fetch in initAddPatientsView.
		data = LiverApplication.getPatientListFromCache(cacheKey);
		if (data == null) {// 缓存中没有则从网络获取患者列表
			initAddPatientsView();
		} else {
			doctorAppointApv.initPatientsData(data);
		}
		doctorAppointApv.hideTitle();
		doctorAppointApv.setPatientSelectListener(this);
		
		appointPurpose_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// position indexes R.array.appoint_purpose; appoint_purpose stays null until the
				// spinner reports a selection, and it is sent as "content" on submit.
				String[] contents = getResources().getStringArray(
						R.array.appoint_purpose);
				appoint_purpose = contents[position];
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// 患者图片GRID VIEW
		adapter = new GridPictureAdapter(mContext, imagePaths, 0);
		appointImgs.setAdapter(adapter);
		appointImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,
						ImagePagerActivity.class);
				// The viewer gets every local path and the tapped index; it can answer with
				// PHOTO_DELETE and "img_position", which onActivityResult handles.
				intent.putExtra("image_paths", imagePaths);
				intent.putExtra("image_index", position);
				startActivityForResult(intent, Constant.PHOTO_VIEW);
			}
		});
	}	
	private void initAddPatientsView(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid",LiverApplication.getSavedUserId());
		// The loading dialog shown in onStart is the one already held in mLoadingDialog. On result
		// code 1 the info field is parsed as a PatientBean array; only a non-empty list fills the
		// view and is cached, so an empty answer leaves the cache unset and the next visit fetches
		// again.
		mDataInterface.getPatientList(paramsMap, new OnResponseListener() {
			
			@Override
			public void onSuccess(Object t) {
				DoctorAppointActivity.this.mLoadingDialog.dismiss();
				 if (JsonUtil.getResultCode(t.toString()) == 1) {
					 Response response=JSON.parseObject(t.toString(), Response.class);
					 List<PatientBean> list=JSON.parseArray(response.getInfo().toString(), PatientBean.class);
		                 if(list != null && list.size() > 0){
		                	 doctorAppointApv.initPatientsData(list);
		                	 LiverApplication.addPatientListToCache(cacheKey, list);
		                }
				 }
			}
			
			@Override
			public void onStart() {
				DoctorAppointActivity.this.mLoadingDialog.show();
			}
			
			@Override
			public void onFailed(int resultCode, String errorMsg) {
				DoctorAppointActivity.this.mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}
	/**
	 * Keeps age_unit in step with the new-patient unit spinner, using R.array.unit_list indexed by
	 * position; an existing patient's unit comes from divideAge instead.
	 */
	private void initSpinner(Spinner spinner){
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				String[] contents = getResources().getStringArray(
						R.array.unit_list);
				age_unit = contents[position];
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	
	@Override
	public void selectType(int type) {
		// Saved only; it decides at submit time which source the patient fields come from.
		selectType = type;
	}

	
	// 添加图片
	@OnClick(R.id.appoint_add_img)
	private void addUserImg(View v) {
		// The picker's answer arrives in onActivityResult under Constant.ADD_IMAGE, and the chosen
		// file is then uploaded.
		Intent intent = new Intent(mContext, AddPictureActivity.class);
		startActivityForResult(intent, Constant.ADD_IMAGE);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 2, RESULT_OK means the picker returned a camera file path in
		// "pic_path", and 201 means it returned a gallery Uri that is resolved to a file path. Any
		// other result code, or a Uri with no file path, leaves imagePath null, and then nothing is
		// uploaded.
		if (requestCode == Constant.ADD_IMAGE && data != null) {
			String imagePath = null;
			if(resultCode == Activity.RESULT_OK){//拍照
				imagePath = data.getStringExtra("pic_path");
			}else if(resultCode == Constant.PHOTO_PICK){//图库
				Uri uri = data.getData();
				imagePath = PictureUtil.getRealPathFromURI(mContext, uri);
			}
			// 图片上传
			if (imagePath != null) {
				File file = new File(imagePath);
				imageUpload(file, imagePath);
			}
		}
		// After returning from request 1 with the new-patient form selected, the patient list is
		// fetched from the network again, which refreshes both the view and the cache.
		if(requestCode == 1  && requestCode == 1 && selectType == 2 ){
			initAddPatientsView();
		}
		//回调ImagePagerActivity
		if(requestCode == Constant.PHOTO_VIEW && resultCode == Constant.PHOTO_DELETE && data!=null){
			// The same position is removed from imgUrls and imagePaths, which keeps the server
			// paths aligned with the thumbnails, e.g. deleting index 1 of three images leaves two
			// in each list.
			int position = data.getIntExtra("img_position", -1);
			imgUrls.remove(position);
			imagePaths.remove(position);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * onStart replaces mLoadingDialog with a new upload dialog, so the dismiss calls in onSuccess
	 * and onFailed close that dialog. On result code 1 the info field is the server path, and only
	 * then are both the server path and the local path appended, so a rejected upload never
	 * appears in the grid.
	 */
	private void imageUpload(File imageFile, final String imagePath) {
		mDataInterface.appointImageUploads(imageFile, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				DoctorAppointActivity.this.mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					ToastUtil.show(mContext, "图片上传成功！");
					Response response=JSON.parseObject(t.toString(), Response.class);
					String imgPath = response.getInfo().toString();
					Log.e("imgPath", imgPath);
					imgUrls.add(imgPath);
					imagePaths.add(imagePath);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(mContext, "图片上传失败！图片不得大于10M");
				}
			}

			@Override
			public void onStart() {
				LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext);
				builder.setLoadMessage("图片上传中，请稍候...");
				mLoadingDialog = builder.create();
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				DoctorAppointActivity.this.mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}
	
	@OnClick(R.id.doctor_appoint_commit)
	private void userSendAppoint(View v) {
		// The three text checks run in this order, and the first empty field shows a toast and
		// returns with nothing sent.
		appoint_disease = disease_edt.getEditableText().toString().trim();
		if (TextUtils.isEmpty(appoint_disease)) {
			ToastUtil.show(mContext, "请输入所患疾病");
			return;
		}
		appoint_lastHospital = lasthospital_edt.getEditableText().toString().trim();
		if (TextUtils.isEmpty(appoint_lastHospital)) {
			ToastUtil.show(mContext, "请输入就诊医院");
			return;
		}
		appoint_describe = describe_edt.getEditableText().toString().trim();
		if (TextUtils.isEmpty(appoint_describe)) {
			ToastUtil.show(mContext, "请输入病史及相关检查结果");
			return;
		}
		
		// For uploaded paths "a.jpg" and "b.jpg" this gives "a.jpg|b.jpg"; it is computed before
		// the patient checks, so an early return only recomputes it on the next tap.
		loadimgs = ListUtils.listToString(imgUrls, "|");
		if(selectType == 0){
			ToastUtil.show(mContext, "请选择或添加一个患者");
			return;
		}
		if(selectType ==1){
			is_old = 1;
			patientSex = patientBean.getSex();
			patientPhone = patientBean.getPhone();
			patientName = patientBean.getName();
			patientId = patientBean.getCode_id();
			// divideAge splits the stored age into element 0, sent as the number, and element 1,
			// sent as the unit; it is called twice on the same value.
			patientAge = TextUtil.divideAge(patientBean.getAge())[0];
			age_unit = TextUtil.divideAge(patientBean.getAge())[1];
		}else{
			is_old =0;
			patientName = apv_patient_name.getEditableText().toString().trim();
			patientPhone = apv_patient_phone.getEditableText().toString().trim();
			patientAge = apv_patient_age.getEditableText().toString().trim();
			patientId = apv_patient_ID.getEditableText().toString().trim();
			
			// The ID checker is built before the empty checks, but its result is read only after
			// patientId is known to be non-empty.
			IdCardUtil idCardUtil = new IdCardUtil(patientId);
			
			if (TextUtils.isEmpty(patientName)) {
				ToastUtil.show(mContext, "请输入患者姓名");
				return;
			}
			// The phone must be exactly 11 characters; only the length is checked here.
			if (TextUtils.isEmpty(patientPhone) || patientPhone.length() != 11) {
				ToastUtil.show(mContext, "请输入正确的患者手机号码");
				return;
			}
			if (!(apv_patient_male.isChecked()) && !apv_patient_female.isChecked()) {
				ToastUtil.show(mContext, "请选择性别");
				return;
			}
			if (TextUtils.isEmpty(patientAge)) {
				ToastUtil.show(mContext, "请输入年龄");
				return;
			}
			if(TextUtils.isEmpty(patientId)){
				ToastUtil.show(mContext, "请输入身份证号码");
				return;
			}
			// isCorrect returning 0 counts as valid; any other value shows the checker's own
			// message and stops submission.
			if (idCardUtil.isCorrect() != 0) {
			  	                ToastUtil.show(mContext, idCardUtil.getErrMsg());
				return;
			}
			
			// Sex is sent as 1 for male and 0 for female; one button is known to be checked
			// because of the earlier check.
			if (apv_patient_male.isChecked()) {
				patientSex = 1;
			} else if (apv_patient_female.isChecked()) {
				patientSex = 0;
			}
		}
		appointDoctor();
	}

	private void appointDoctor() {
		// The chosen slot's day (time_name1, yyyy-MM-dd) in seconds since the epoch is sent as time_name2.
		long time = DateUtil.getTime(visitTime.getTime_name1());// 时间戳
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Keys and value formats here are what the commit endpoint receives; numeric fields are
		// sent as decimal strings.
		paramsMap.put("userid",LiverApplication.getSavedUserId());
		paramsMap.put("is_old", String.valueOf(is_old));
		paramsMap.put("day_time", String.valueOf(day_time));
		paramsMap.put("type", String.valueOf(type));
		paramsMap.put("time_name2", String.valueOf(time));
		paramsMap.put("doctor_id", doctorId);
		paramsMap.put("hospital_id", hospital_id);
		
		paramsMap.put("real_name", patientName);
		paramsMap.put("sex", String.valueOf(patientSex));
		paramsMap.put("age_1", patientAge);
		paramsMap.put("age_2", age_unit);
		paramsMap.put("phone", patientPhone);
		paramsMap.put("code_id", patientId);
		
		paramsMap.put("content", appoint_purpose);
		paramsMap.put("disease", appoint_disease);
		paramsMap.put("lasthospital", appoint_lastHospital);
		paramsMap.put("describe", appoint_describe);
		paramsMap.put("imagePath", loadimgs);
		
		// Its onStart swaps in a new "submitting" dialog, as the upload does.
		mDataInterface.commitAppoint(paramsMap, new OnResponseListener() {
			
			@Override
			public void onSuccess(Object t) {
				DoctorAppointActivity.this.mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				// The response is parsed before the result code is tested, so both branches can
				// show the server's info message.
				Response response=JSON.parseObject(t.toString(), Response.class);
				// On success the server message is shown, WaitReplyActivity opens with
				// FROM_APPOINT and this screen finishes; on any other code the form stays open so
				// the user can resubmit.
				if(result == 1){
					ToastUtil.show(mContext, response.getInfo().toString());
					Intent intent = new Intent(mContext, WaitReplyActivity.class);
					intent.putExtra("from", Constant.FROM_APPOINT);
					startActivityForResult(intent, 1);
					finish();
				}else{
					ToastUtil.show(mContext, response.getInfo().toString());
				}
			}
			
			@Override
			public void onStart() {
				LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext);
				builder.setLoadMessage("预约提交中，请稍候...");
				mLoadingDialog = builder.create();
				mLoadingDialog.show();
			}
			
			@Override
			public void onFailed(int resultCode, String errorMsg) {
				DoctorAppointActivity.this.mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Just finishes; the title bar's left button also routes here.
		finish();
	}
	@Override
	public void onSelected(PatientBean bean) {
		// Stores the tapped existing patient; a later tap replaces it.
		patientBean = bean;
	}
	@Override
	public void initNewPatientView(SelectPatientsView.NewPatientView holder) {
		// Takes the new-patient form widgets from the holder so userSendAppoint can read them, and
		// wires the age-unit spinner; this must happen before a submit that uses the new-patient
		// form.
		apv_patient_name = holder.apv_patient_name;
		apv_patient_phone = holder.apv_patient_phone;
		apv_patient_male = holder.apv_patient_male;
		apv_patient_female = holder.apv_patient_female;
		apv_patient_age = holder.apv_patient_age;
		apv_patient_ageUnit = holder.apv_patient_ageUnit;
		apv_patient_ID = holder.apv_patient_ID;
		initSpinner(apv_patient_ageUnit);
	} 
}
