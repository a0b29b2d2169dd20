/*
 * Builds a province wheel and a city wheel from one fixed table and keeps them in step. The first
 * entry of each table row fills the province wheel, and the rest of the row the province wheel
 * rests on fills the city wheel. The city wheel is refilled and reset to its first city only when
 * a drag on the province wheel ends, not while it moves.
 */
package com.zalnetix.liver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalnetix.liver.widget.wheelview.OnWheelScrollListener;
import com.zalnetix.liver.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Two wheels side by side: a province and one of its cities. Turning the province wheel refills
 * the city wheel with that province's cities.
 */
public class CityPicker extends LinearLayout {
	/** Each row: a province followed by its cities. */
	private static final String[][] AREAS = {
			{ "湖北", "武汉", "黄石", "十堰", "宜昌", "襄阳", "荆州", "孝感", "黄冈" },
			{ "北京", "东城", "西城", "朝阳", "海淀", "丰台" },
			{ "上海", "黄浦", "徐汇", "静安", "浦东" },
			{ "湖南", "长沙", "株洲", "湘潭", "岳阳", "常德" },
			{ "河南", "郑州", "开封", "洛阳", "信阳", "南阳" },
			{ "江西", "南昌", "九江", "赣州", "上饶" },
			{ "安徽", "合肥", "芜湖", "安庆", "六安" },
			{ "广东", "广州", "深圳", "珠海", "佛山", "东莞" } };

	private final ScrollerNumberPicker mProvince;
	private final ScrollerNumberPicker mCity;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mProvince = new ScrollerNumberPicker(context, null);
		mCity = new ScrollerNumberPicker(context, null);
		addView(mProvince, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mCity, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ArrayList<String> provinces = new ArrayList<String>();
		for (String[] area : AREAS) {
			provinces.add(area[0]);
		}
		mProvince.setData(provinces);
		// The province index must be set before showCities runs, because showCities reads it to
		// choose the row.
		mProvince.setDefault(0);
		showCities();
		mProvince.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				showCities();
			}
		});
	}

	private void showCities() {
		String[] area = AREAS[mProvince.getCurrentItem()];
		// subList(1, ...) drops the province name itself; for the row at index 2 this leaves its
		// four cities.
		mCity.setData(new ArrayList<String>(Arrays.asList(area).subList(1, area.length)));
		mCity.setDefault(0);
	}

	/** The choice as "province-city". */
	public String getCity_string() {
		return mProvince.getSelectedText() + "-" + mCity.getSelectedText();
	}
}
