/*
 * Shows the department's address and phone. It makes the same department request as the
 * introduction page for Config.OFFICE_ID and writes the two fields from info into one TextView, on
 * two lines. A result code other than 1 or a failed request shows a toast.
 */
package com.zalnetix.liver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnetix.liver.R;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系我们：科室简介接口所返科室的地址和电话。
 */
public class RelationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hospital_text, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is available here because onCreateView has returned; the variable is final so
		// the callback can write to it.
		final TextView relationTv = (TextView) getView().findViewById(R.id.hospital_text);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("office_id", Config.OFFICE_ID);
		DataInterface.getInstance().getSchoolIntroduceSet(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					// info is turned back into a string and parsed again into a JSONObject to read
					// its fields.
					JSONObject office = JSON.parseObject(response.getInfo().toString());
					// fastjson's getString gives null for a missing key, and string concatenation
					// prints that as "null".
					relationTv.setText("地址：" + office.getString("address") + "\n电话：" + office.getString("phone"));
				} else {
					ToastUtil.show(getActivity(), "数据获取出错");
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// errorMsg comes from the network layer and is shown unchanged.
				ToastUtil.show(getActivity(), errorMsg);
			}
		});
	}
}
