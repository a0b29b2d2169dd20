/*
 * Holds the recommended amount for each of the three meals as floats in a Serializable bean, with
 * the same meal layout as IntakeInfoBean.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

public class RecommendIntakeBean implements Serializable {
    /**
     * Each value reads 0.0 until set, which looks the same as a recommendation of zero.
     */
    private float breakfast;
    private float dinner;
    private float lunch;

    public float getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(float breakfast) {
        this.breakfast = breakfast;
    }

    public float getDinner() {
        return dinner;
    }

    public void setDinner(float dinner) {
        this.dinner = dinner;
    }

    public float getLunch() {
        return lunch;
    }

    public void setLunch(float lunch) {
        this.lunch = lunch;
    }
}
