/*
 * Shows the hospital name. On a button press, it passes a geo search for that name to whatever map
 * app is installed, or shows a toast when none can handle it.
 */
package com.zalnetix.liver.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.utils.ToastUtil;

/**
 * 地图导航：用手机上的地图应用搜索本院位置。
 */
public class HospitalMapFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hospital_map, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) getView().findViewById(R.id.hospital_map_name)).setText(Config.HOSPITAL_NAME);
		getView().findViewById(R.id.hospital_map_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A geo:0,0 URI with a q parameter asks the map app to search for the name instead
				// of going to a coordinate; encoding keeps spaces and non-ASCII characters valid
				// in the URI.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(Config.HOSPITAL_NAME)));
				// Checking resolveActivity first avoids the ActivityNotFoundException that
				// startActivity throws when no app matches the Intent.
				if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
					startActivity(intent);
				} else {
					ToastUtil.show(getActivity(), "未找到地图应用");
				}
			}
		});
	}
}
