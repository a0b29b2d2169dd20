/*
 * Patient picker: a grid of existing patients plus an entry form for a new one, with choices
 * reported through PatientSelectListener. Tapping the grid position just past the last patient
 * inflates the new-patient form into patientInfoContainer once and then reuses it. Tapping a
 * listed patient removes the form. initPatientsData fills the patient list, and the grid adapter
 * is built on that same list.
 */
package com.zalnetix.liver.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.zalnetix.liver.R;
import com.zalnetix.liver.adapter.PatientsGridAdapter;
import com.zalnetix.liver.entity.PatientBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SelectPatientsView extends LinearLayout{

	
	@ViewInject(R.id.patients_gv)
	private GridView patients_gv;
	@ViewInject(R.id.apv_title)
	private LinearLayout apv_title;
	@ViewInject(R.id.patient_info_container)
	private LinearLayout patientInfoContainer;
	
	private Context mContext; 
	private LayoutInflater mInflater;
	/**
	 * Inflated new-patient form, or null while it is not shown; its tag holds the NewPatientView
	 * bound to it.
	 */
	private View newPatient; 
	/**
	 * Passed to the adapter's constructor; initPatientsData refills this same object rather than
	 * replacing it.
	 */
	private List<PatientBean> list = new ArrayList<PatientBean>();
	private PatientsGridAdapter adapter;
	private PatientSelectListener mListener;

	public SelectPatientsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SelectPatientsView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.add_patients_layout, this);
		ViewUtils.inject(this,view);
		
		adapter = new PatientsGridAdapter(mContext, list);
		patients_gv.setAdapter(adapter);
		
		patients_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped cell is marked selected before branching, for both kinds of click.
				adapter.setSelection(position);
				adapter.notifyDataSetChanged();

				// A position equal to the patient count, one past the last index, means adding a
				// new patient.
				if (position == list.size()) {
					NewPatientView holder;
					if (newPatient == null){ 
						holder = new NewPatientView();
						// The container is cleared before the first form goes in; later taps reuse
						// the cached form, keeping what was typed.
						patientInfoContainer.removeAllViewsInLayout();
						newPatient = mInflater.inflate(R.layout.patient_info_view, null);
						ViewUtils.inject(holder, newPatient);
						newPatient.setTag(holder);
						patientInfoContainer.addView(newPatient);
					} else {
						holder = (NewPatientView) newPatient.getTag();
					}

					// The listener gets the form holder before selectType(2).
					if (mListener != null) {
						mListener.initNewPatientView(holder);
						mListener.selectType(2);
					}
				} else {
					// Dropping the form here means the next add-click inflates a blank one.
					if (newPatient != null) {
						patientInfoContainer.removeView(newPatient);
						newPatient = null;
					}

					if (mListener != null) {
						mListener.onSelected(list.get(position));
						mListener.selectType(1);
					}
				}
			}
		});
	}
	
	public void initPatientsData(List<PatientBean> data) {
		if (data != null){
			if (data.size() > 0){
				// Null or empty input is ignored and the previous patients stay; otherwise the
				// contents are replaced in place and the grid is told to refresh.
				if (list.size() > 0){
					list.clear(); 
				}
				list.addAll(data);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public void setPatientSelectListener(PatientSelectListener listener) {
		mListener = listener;
	}

	public interface PatientSelectListener {

		/**
		 * 处理选中的患者信息
		 * @param patient
		 */
		void onSelected(PatientBean patient);

		/**
		 * 处理新增患者信息
		 * @param holder
		 */
		void initNewPatientView(NewPatientView holder);

		/**
		 * 选择的状态
		 * @param what 1：选择已有患者，2：添加新患者
		 */
		void selectType(int what);
		
	}
	
	
	/**
	 * Field holder for the new-patient form, bound by ViewUtils.inject each time a fresh form is
	 * inflated.
	 */
	public class NewPatientView{
		
		@ViewInject(R.id.apv_patient_name)
		public EditText apv_patient_name;
		@ViewInject(R.id.apv_patient_male)
		public RadioButton apv_patient_male;
		@ViewInject(R.id.apv_patient_female)
		public RadioButton apv_patient_female;
		@ViewInject(R.id.apv_patient_age)
		public EditText apv_patient_age;
		@ViewInject(R.id.apv_patient_ageUnit)
		public Spinner apv_patient_ageUnit;
		@ViewInject(R.id.apv_patient_ID)
		public EditText apv_patient_ID;
		@ViewInject(R.id.apv_patient_phone)
		public EditText apv_patient_phone;
	}
	
	public void hideTitle(){
		// GONE removes the title row from layout so it takes no space.
		apv_title.setVisibility(View.GONE);
	}
	
}
