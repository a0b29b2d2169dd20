/*
 * Holds the amounts eaten at breakfast, lunch and dinner as floats with plain getters and setters.
 * It is Serializable and uses the same three meals as RecommendIntakeBean.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

public class IntakeInfoBean implements Serializable {
    /**
     * Float fields default to 0.0, so an unset meal reads the same as an intake of zero.
     */
    private float breakfast_intake;
    private float dinner_intake;
    private float lunch_intake;

    public float getBreakfast_intake() {
        return breakfast_intake;
    }

    public void setBreakfast_intake(float breakfast_intake) {
        this.breakfast_intake = breakfast_intake;
    }

    public float getDinner_intake() {
        return dinner_intake;
    }

    public void setDinner_intake(float dinner_intake) {
        this.dinner_intake = dinner_intake;
    }

    public float getLunch_intake() {
        return lunch_intake;
    }

    public void setLunch_intake(float lunch_intake) {
        this.lunch_intake = lunch_intake;
    }
}
