/*
 * Carries a weight summary: a BMI with its message text, a standard weight and the last recorded
 * weight. The float fields default to 0 and the message to null. toString lists all four values.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

public class WeightInfoBean implements Serializable {

	private float bmi;
	private String bmi_msg;
	private float standard_weight;
	public float getBmi() {
		return bmi;
	}
	public void setBmi(float bmi) {
		this.bmi = bmi;
	}
	public String getBmi_msg() {
		return bmi_msg;
	}
	public void setBmi_msg(String bmi_msg) {
		this.bmi_msg = bmi_msg;
	}
	public float getStandard_weight() {
		return standard_weight;
	}
	public void setStandard_weight(float standard_weight) {
		this.standard_weight = standard_weight;
	}
	public float getWeight_last() {
		return weight_last;
	}
	public void setWeight_last(float weight_last) {
		this.weight_last = weight_last;
	}
	/**
	 * Declared below its accessors; field order has no effect in Java, and toString still includes
	 * this value.
	 */
	private float weight_last;
	@Override
	public String toString() {
		return "WeightInfoBean [bmi=" + bmi + ", bmi_msg=" + bmi_msg
				+ ", standard_weight=" + standard_weight + ", weight_last="
				+ weight_last + "]";
	}
}
