/*
 * Holds a day's recommended menu as three text fields, one each for breakfast, lunch and dinner.
 * It is Serializable, so the whole menu can be passed as one value.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

/**
 * 推荐食谱
 */
public class DietBean implements Serializable {
    private String breakfast;
    private String lunch;
    private String dinner;

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }
}
