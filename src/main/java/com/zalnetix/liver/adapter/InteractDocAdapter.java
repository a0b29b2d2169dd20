package com.zalnetix.liver.adapter;

import android.content.Context;

import com.zalnetix.liver.entity.Doctor;

import java.util.List;

/**
 * Doctors the user has consulted; rows look and act like the followed doctors' rows.
 */
public class InteractDocAdapter extends AttentionAdapter {

	/**
	 * Adds nothing; rows and taps come from AttentionAdapter.
	 */
	public InteractDocAdapter(Context context, List<Doctor> data) {
		super(context, data);
	}

}
