/*
 * Shows one month of weight, step or diet data as a line chart with up to fifteen date labels
 * along the x axis. onActivityCreated reads the chart type and fallback labels from the arguments,
 * binds the views and starts one request through DataInterface. The request callback posts the
 * parsed bean list, or null, to the handler as a message whose code is the type. handleMessage
 * appends up to fifteen dates and values to the shared lists, fills the x labels, then gets an
 * axis maximum from CalendarUtils and passes it to setY and the chart.
 */
package com.zalnetix.liver.fragment.cartview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.entity.DietShowBean;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.StepShowBean;
import com.zalnetix.liver.entity.WeightShowBean;
import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.CalendarUtils;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.LineChart;
import com.zalnetix.liver.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MonthFragment extends Fragment {
	
	private LayoutInflater mInflater;
	
	/**
	 * These fields stay null until ViewUtils.inject runs in onActivityCreated, so no code may
	 * touch them before that call.
	 */
	@ViewInject(R.id.tv_week1) private TextView tv_week1;
	@ViewInject(R.id.tv_week2) private TextView tv_week2;
	@ViewInject(R.id.tv_week3) private TextView tv_week3;
	@ViewInject(R.id.tv_week4) private TextView tv_week4;
	@ViewInject(R.id.tv_week5) private TextView tv_week5;
	@ViewInject(R.id.tv_week6) private TextView tv_week6;
	@ViewInject(R.id.tv_week7) private TextView tv_week7;
	@ViewInject(R.id.tv_week8) private TextView tv_week8;
	@ViewInject(R.id.tv_week9) private TextView tv_week9;
	@ViewInject(R.id.tv_week10) private TextView tv_week10;
	@ViewInject(R.id.tv_week11) private TextView tv_week11;
	@ViewInject(R.id.tv_week12) private TextView tv_week12;
	@ViewInject(R.id.tv_week13) private TextView tv_week13;
	@ViewInject(R.id.tv_week14) private TextView tv_week14;
	@ViewInject(R.id.tv_week15) private TextView tv_week15;
	
	@ViewInject(R.id.y_tv1) private TextView y_tv1;
	@ViewInject(R.id.y_tv2) private TextView y_tv2;
	@ViewInject(R.id.y_tv3) private TextView y_tv3;
	@ViewInject(R.id.y_tv4) private TextView y_tv4;
	@ViewInject(R.id.y_tv5) private TextView y_tv5;

	@ViewInject(R.id.my_linechart) private LineChart my_linechart;

	
	/**
	 * Holds the fifteen x-axis label views in slot order, which is why handleMessage keeps at most
	 * fifteen entries per message.
	 */
	private TextView [] tvs;

	private LoadingDialog mLoadingDialog;
	/**
	 * Message codes for the handler; each equals the type value that starts the matching request.
	 */
	protected static final int WEIGHTDATA = 1;
	protected static final int SPORTDATA = 2;
	protected static final int DIETDATA = 3;
	private DataInterface mDataInterface;
	private Context mContext;
	/**
	 * These lists are fields, cleared when the view is created, so each message handled adds to
	 * what earlier messages added. listdate is shared by all three chart types.
	 */
	List<String> listdate=new ArrayList<String>();
	List<String> listweight=new ArrayList<String>();
	List<String> liststep=new ArrayList<String>();
	List<String> listdiet=new ArrayList<String>();
	/**
	 * Selects the data set. 1 is weight, 2 is steps and 3 is diet. Any other value loads nothing.
	 * Type and labels are kept in the arguments, so a fragment that the framework re-creates
	 * through the empty constructor keeps them.
	 */
	int type=0;
	/**
	 * The label array stored here becomes datas, which fills the x axis when no dates arrive.
	 */
	public MonthFragment(int fragmentType,String[] data){
		Bundle args=new Bundle();
		args.putInt("type", fragmentType);
		args.putStringArray("data", data);
		setArguments(args);
	}

	public MonthFragment(){
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_month,container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Injection needs the inflated view, and the tvs array is built after it so that it holds
		// the bound views rather than nulls.
		ViewUtils.inject(this, getView());
		tvs=new TextView[]{tv_week1, tv_week2,tv_week3,tv_week4,
				tv_week5,tv_week6,tv_week7,tv_week8,tv_week9,
				tv_week10,tv_week11,tv_week12,tv_week13,tv_week14,
				tv_week15};
		// The activity context is used for the loading dialog and for every toast in the
		// callbacks.
		mContext = getActivity();
		type=getArguments().getInt("type");
		datas=getArguments().getStringArray("data");
		// A re-created view loads its data again, so the lists start empty.
		listdate.clear();
		listweight.clear();
		liststep.clear();
		listdiet.clear();
		mDataInterface = DataInterface.getInstance();
		LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext);
		// One dialog per view creation; each request's onStart shows it and both onSuccess and
		// onFailed dismiss it.
		mLoadingDialog = builder.create();
		if(type==1){
			initWeightData();
		}else if(type==2){
			
			// Preset y labels for steps and diet; setY replaces them only when the axis maximum is
			// nonzero, so they remain if it is 0.
			y_tv1.setText("1000");
			y_tv2.setText("2000");
			y_tv3.setText("3000");
			y_tv4.setText("4000");
			y_tv5.setText("5000");
			
			initStepData();
		}else if(type==3){
			y_tv1.setText("1000");
			y_tv2.setText("2000");
			y_tv3.setText("3000");
			y_tv4.setText("4000");
			y_tv5.setText("5000");
			
			initDietData();
		}
		
		
		
	}

	
	/**
	 * 获取体重数据
	 */
	private void initWeightData() {
		// Every request sends the saved user id and "month" as day_type; the three loaders differ
		// only in endpoint, bean class and message code.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", LiverApplication.getSavedUserId());
		paramsMap.put("day_type", "month");

		mDataInterface.getWeightData(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Only result code 1 is parsed; any other code shows the no-data toast and still
				// posts a null list.
				int result = JsonUtil.getResultCode(t.toString());
				List<WeightShowBean>showBean=null;
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					
					// A null Response returns before posting anything, so the handler never runs
					// and the labels and chart keep their current state.
					if(response==null){
						ToastUtil.show(mContext, "暂无数据");
						return;
					}
					// The info payload is turned back into a string and parsed again as an array
					// of beans.
					showBean=JSON.parseArray(response.getInfo().toString(), WeightShowBean.class);
					
				} else {
					ToastUtil.show(mContext, "暂无数据");
				}
				// List and view updates are done in handleMessage, not in this callback.
				handler.obtainMessage(WEIGHTDATA, showBean).sendToTarget();
			
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				// A failure posts null as well, so the handler still fills the x axis from datas.
				handler.obtainMessage(WEIGHTDATA, null).sendToTarget();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}
	
	
	
	/**
	 * 获取运动数据
	 */
	private void initStepData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", LiverApplication.getSavedUserId());
		paramsMap.put("day_type", "month");

		// Same flow as the weight loader, with StepShowBean and the SPORTDATA code.
		mDataInterface.getStepData(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				List<StepShowBean>showBean=null;
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					if(response==null){
						ToastUtil.show(mContext, "暂无数据");
						return;
					}
					// Each step bean supplies a date and a step count to handleMessage.
					showBean=JSON.parseArray(response.getInfo().toString(), StepShowBean.class);
				} else {
					ToastUtil.show(mContext, "暂无数据");
				}
				handler.obtainMessage(SPORTDATA, showBean).sendToTarget();
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				handler.obtainMessage(SPORTDATA, null).sendToTarget();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}
	/**
	 * 获取饮食数据
	 */
	private void initDietData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", LiverApplication.getSavedUserId());
		paramsMap.put("day_type", "month");

		// Same flow as the weight loader, with DietShowBean and the DIETDATA code.
		mDataInterface.getDietData(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				List<DietShowBean>showBean=null;
				if (result == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					if(response==null){
						ToastUtil.show(mContext, "暂无数据");
						return;
					}
					// Each diet bean supplies a date and a kcal value to handleMessage.
					showBean=JSON.parseArray(response.getInfo().toString(), DietShowBean.class);
				} else {
					ToastUtil.show(mContext, "暂无数据");
				}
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
	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new Handler(){
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The three cases differ only in which list gets the values, the second argument
			// passed to CalendarUtils.getAxisMax, and the chart method that receives the data.
			case WEIGHTDATA:
				// msg.obj may be null after a failure or a non-1 result code; the null check below
				// covers that case.
				List<WeightShowBean> mshowBean=(List<WeightShowBean>) msg.obj;
				if(mshowBean!=null&&mshowBean.size()>0){
					// The cap matches the fifteen label views; a list of 20 beans keeps only its
					// first 15 entries.
					if(mshowBean.size()<=15){
						for(int i=0;i<mshowBean.size();i++){
							String mDate = mshowBean.get(i).getDate();
							String weight = mshowBean.get(i).getWeight();
							listdate.add(mDate);
							listweight.add(weight);
						}
					}else{
						for(int i=0;i<15;i++){
							String mDate = mshowBean.get(i).getDate();
							String weight = mshowBean.get(i).getWeight();
							listdate.add(mDate);
							listweight.add(weight);
						}
					}
					
				}
				// Labels are placed in reverse: with 3 dates, listdate[0] goes to tvs[2],
				// listdate[1] to tvs[1] and listdate[2] to tvs[0].
				if( listdate!=null&&listdate.size()>0){
					for(int i=0;i<listdate.size();i++){
					
						tvs[listdate.size()-1-i].setText(format(listdate.get(i)));
						tvs[listdate.size()-1-i].setVisibility(View.VISIBLE);
						// Up to 7 labels keep the layout's text size, 8 to 11 labels use size 12,
						// and 12 to 15 labels use size 8.
						if(listdate.size()>7){
							if(listdate.size()>7&&listdate.size()<12){
								tvs[listdate.size()-1-i].setTextSize(12);
							}else if(listdate.size()>=12&&listdate.size()<=15){
								tvs[listdate.size()-1-i].setTextSize(8);
							}
						}
					
					}
				}else{
					// With no dates, the argument labels are shown in their given order starting
					// at slot 0, without reversing.
					for (int i = 0; i < datas.length; i++) {
						tvs[i].setText(format(datas[i]));
						tvs[i].setVisibility(View.VISIBLE); 
			
					}
					
				}
				// The same maximum goes to setY and to the chart, so the y labels and the chart
				// are given one value.
				int result2 = CalendarUtils.getAxisMax(listweight, 2);
				setY(result2);
				my_linechart.setWeightData(result2, listweight);
				break;
			case SPORTDATA:
				// Same steps as the weight case, with values added to liststep.
				List<StepShowBean> mShowBean=(List<StepShowBean>) msg.obj;
				if(mShowBean!=null&&mShowBean.size()>0){
					if(mShowBean.size()<=15){
						for (int i = 0; i < mShowBean.size(); i++) {
							String step=mShowBean.get(i).getStep();
							String mDate = mShowBean.get(i).getDate();
							
							listdate.add(mDate);
							liststep.add(step);
							
						}
					}else{
						for (int i = 0; i < 15; i++) {
							String step=mShowBean.get(i).getStep();
							String mDate = mShowBean.get(i).getDate();
							
							listdate.add(mDate);
							liststep.add(step);
							
						}
					}
					
				}
				// Same reverse placement and size rules as in the weight case.
				if( listdate!=null&&listdate.size()>0){
					for(int i=0;i<listdate.size();i++){
					
						tvs[listdate.size()-1-i].setText(format(listdate.get(i)));
						tvs[listdate.size()-1-i].setVisibility(View.VISIBLE);
						if(listdate.size()>7){
							if(listdate.size()>7&&listdate.size()<12){
								tvs[listdate.size()-1-i].setTextSize(12);
							}else if(listdate.size()>=12&&listdate.size()<=15){
								tvs[listdate.size()-1-i].setTextSize(8);
							}
						}
					
					}
				}else{
					for (int i = 0; i < datas.length; i++) {
						tvs[i].setText(format(datas[i]));
						tvs[i].setVisibility(View.VISIBLE); 
			
					}
					
				}
				if(listdate!=null&&listdate.size()>0&&listdate.size()>15){
					listdate.clear();
					for(int i=0;i<15;i++){
						listdate.add(listdate.get(i));
					}
				}
				
				// The step list uses code 1 for the axis maximum.
				int result = CalendarUtils.getAxisMax(liststep, 1);
				setY(result);
				my_linechart.setStepData(result,liststep);
				break;
			case DIETDATA:
				// Same steps as the weight case, with kcal values added to listdiet.
				List<DietShowBean> mShowDiet=(List<DietShowBean>) msg.obj;
				if(mShowDiet!=null&&mShowDiet.size()>0){
					if(mShowDiet.size()<=15){
						for (int i = 0; i < mShowDiet.size(); i++) {
							String kcal=mShowDiet.get(i).getKcal();
							String mDate = mShowDiet.get(i).getDate();
							
							listdate.add(mDate);
							listdiet.add(kcal);
							
						}
					}else{
						for (int i = 0; i < 15; i++) {
							String kcal=mShowDiet.get(i).getKcal();
							String mDate = mShowDiet.get(i).getDate();
							
							listdate.add(mDate);
							listdiet.add(kcal);
							
						}
					}
					
				}
				if( listdate!=null&&listdate.size()>0){
					for(int i=0;i<listdate.size();i++){
					
						tvs[listdate.size()-1-i].setText(format(listdate.get(i)));
						tvs[listdate.size()-1-i].setVisibility(View.VISIBLE);
						if(listdate.size()>7){
							if(listdate.size()>7&&listdate.size()<12){
								tvs[listdate.size()-1-i].setTextSize(12);
							}else if(listdate.size()>=12&&listdate.size()<=15){
								tvs[listdate.size()-1-i].setTextSize(8);
							}
						}
					
					}
				}else{
					for (int i = 0; i < datas.length; i++) {
						tvs[i].setText(format(datas[i]));
						tvs[i].setVisibility(View.VISIBLE); 
			
					}
					
				}
				if(listdate!=null&&listdate.size()>0&&listdate.size()>15){
					listdate.clear();
					for(int i=0;i<15;i++){
						listdate.add(listdate.get(i));
					}
				}
				
				// The diet list uses code 3 for the axis maximum.
				int result3 = CalendarUtils.getAxisMax(listdiet, 3);
				setY(result3);
				my_linechart.setDietData(result3,listdiet);
				break;

			default:
				break;
			}
			
		}
	};
	
	/**
	 * Fallback x-axis labels read from the "data" argument in onActivityCreated.
	 */
	String [] datas;
	/**
	 * Keeps the text after the first '-' and appends "日"; for example, "ab-cd" becomes "cd日", and
	 * a string with no '-' is kept whole because indexOf returns -1 and substring starts at 0.
	 */
	private String format(String date) {
		StringBuilder sb=new StringBuilder(date.substring(date.indexOf("-")+1));
		sb.append("日");
		return sb.toString();
	}

	/**
	 * Splits the maximum into five evenly spaced labels with integer division done before
	 * multiplying: 23 gives 23/5 = 4, so the labels read 4, 8, 12, 16 and 23, and only the top
	 * label is exact.
	 */
	public void setY(int result){
		// A maximum of 0 leaves the existing labels, which are the presets for steps and diet or
		// the layout's own text for weight.
		if(result!=0){
			
			y_tv1.setText(String.valueOf(result/5));
        	y_tv2.setText(String.valueOf(result/5*2));
        	y_tv3.setText(String.valueOf(result/5*3));
        	y_tv4.setText(String.valueOf(result/5*4));
        	y_tv5.setText(String.valueOf(result));
		}
	}
}
