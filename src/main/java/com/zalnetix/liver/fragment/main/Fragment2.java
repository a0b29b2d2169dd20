/*
 * Builds a service menu screen with an auto-rotating banner at the top and six tiles that each
 * open another activity. The banner list comes from the application cache under the key
 * Config.OFFICE_ID + "rollAd"; if that list is null or empty, three bundled images are shown
 * instead. Cached entries are mapped to ADBean objects and handed to Advertisements, which drives
 * the ViewPager and its dot row. The host activity must be MainActivity, since setup casts to it.
 * The banner is torn down in onDestroy.
 */
package com.zalnetix.liver.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.MainActivity;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.ADBean;
import com.zalnetix.liver.entity.RollAdBean;
import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.widget.Advertisements;
import com.zalnetix.liver.widget.LoadingDialog;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/*
	就诊
*/
public class Fragment2 extends Fragment {

	private final static String TAG = "Fragment2";
	@ViewInject(R.id.f2_bar)private MyTitleBar titleBar;
	@ViewInject(R.id.f2_1) private LinearLayout mF2_1;//专家门诊
	@ViewInject(R.id.f2_2) private LinearLayout mF2_2;//知名专家
	@ViewInject(R.id.f2_3) private LinearLayout mF2_3;//全国医院
	@ViewInject(R.id.f2_4) private LinearLayout mF2_4;//学术活动
	@ViewInject(R.id.f2_5) private LinearLayout mF2_5;//门诊挂号
	@ViewInject(R.id.f2_6) private LinearLayout mF2_6;//医院导航	
	/**
	 * 广告Bar
	 */
	@ViewInject(R.id.llAdvertiseBoard)private RelativeLayout llAdvertiseBoard;
	@ViewInject(R.id.ad_viewPager)private ViewPager ad_viewPager;// 广告ViewPager
	@ViewInject(R.id.ll_points)private LinearLayout ll_points;// 广告ViewPager上面的点
	/**
	 * Banner items given to Advertisements, either the three fallback images or the entries
	 * converted from the cache; rebuilt on each onActivityCreated.
	 */
	private List<ADBean> adBeanList;
	private Advertisements ads; // ads对象，保存以便切换页面停止显示
	private LayoutInflater mInflater;
	private LoadingDialog mLoadingDialog;
	private DataInterface mDataInterface;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment2, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binds the @ViewInject fields and the @OnClick methods to the inflated view; every later
		// line that touches titleBar or the banner views depends on this running first.
		ViewUtils.inject(this,getView());
		mContext = getActivity();
		mInflater = LayoutInflater.from(mContext);
		// Both casts throw ClassCastException if the fragment is hosted by any activity other than
		// MainActivity.
		mDataInterface=((MainActivity)getActivity()).getDataInterface();
		mLoadingDialog = ((MainActivity)getActivity()).getLoadingDialog();
		titleBar.setTitle(Config.F2_TITLE_BAR);
		titleBar.setLeftBtnVisibility(View.GONE);
		initADView();
	}
	
	private void initADView(){
		List<RollAdBean> data = LiverApplication.getrollAdListFromCache(Config.OFFICE_ID+"rollAd");
		// A null or empty cache result falls back to ad1, ad2 and ad3 in that order, so the banner
		// always has at least three pages here.
		if(data==null||data.size()<=0){
			Log.e(TAG, "轮播图数据获取失败");
			adBeanList = new ArrayList<ADBean>();
			ADBean bean1 = new ADBean();
			bean1.setImgPath(R.drawable.ad1);
			adBeanList.add(bean1);
			ADBean bean2 = new ADBean();
			bean2.setImgPath(R.drawable.ad2);
			adBeanList.add(bean2);
			ADBean bean3 = new ADBean();
			bean3.setImgPath(R.drawable.ad3);
			adBeanList.add(bean3);
		}else{
			Log.e(TAG, "轮播图数据获取成功");
			adBeanList = convertList(data);
		}
		// The pager, dot container and list are passed in, and the same ads instance is kept so
		// onDestroy can stop it.
		ads = new Advertisements(ad_viewPager, null, ll_points, mContext,adBeanList);
		ads.startViewPager(3000);
	}
	
	/**
	 * Produces one ADBean per cached RollAdBean in the same order; an empty input gives an empty
	 * list. Each bean carries both the local ad1 drawable and a remote URL formed by prefixing the
	 * picture path with API.getMainName(), for example prefix + "a.jpg".
	 */
	private List<ADBean> convertList(List<RollAdBean> data){
		List<ADBean> list= new ArrayList<ADBean>();
		for(RollAdBean e:data){
			ADBean ad = new ADBean();
			ad.setAdName(e.getTitle());
			ad.setImgPath(R.drawable.ad1);
			ad.setImgUrl(API.getMainName()+e.getPicture());
			ad.setArticle_id(e.getArticle_id());
			ad.setType(e.getArticle_type());
			list.add(ad);
		}
		return list;
	}
	@OnClick(R.id.f2_1) private void openInstitute(View v){
		Intent intent = new Intent(mContext, com.zalnetix.liver.activity.hospital.InstituteActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.f2_2) private void openDoctorList(View v){
		Intent intent = new Intent(mContext, com.zalnetix.liver.activity.doctor.DoctorListActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.f2_3) private void openHospitalIntro(View v){
		Intent intent = new Intent(mContext, com.zalnetix.liver.activity.hospital.HospitalActivity.class);
		// The "url" extra picks the mode of HospitalActivity: 0 here for the hospital introduction, 1 in
		// openHospitalMap() for navigation.
		intent.putExtra("url", 0);
		startActivity(intent);
	}
	@OnClick(R.id.f2_4) private void openNewsList(View v){
		Intent intent = new Intent(mContext,com.zalnetix.liver.activity.hospital.NewsListActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.f2_5) private void openJiuzhen(View v){
		Intent intent = new Intent(mContext, com.zalnetix.liver.activity.patient.JiuzhenActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.f2_6) private void openHospitalMap(View v){
		Intent intent = new Intent(mContext, com.zalnetix.liver.activity.hospital.HospitalActivity.class);
		intent.putExtra("url", 1);
		startActivity(intent);
	}
	@Override
	public void onDestroy() {
		// ads stays null if onActivityCreated never ran, so the check avoids a
		// NullPointerException; the banner is destroyed before the superclass teardown.
		if (ads != null) {
			ads.destroyView();
		}
		super.onDestroy();
	}
}
