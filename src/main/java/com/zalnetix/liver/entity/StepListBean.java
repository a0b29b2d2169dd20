/*
 * A date and step count for one recent day. It is Parcelable, so it can be put into a Bundle or
 * Intent. writeToParcel writes date, then step, and CREATOR reads them back in the same order.
 * Changing one side without the other would swap the two fields.
 */
package com.zalnetix.liver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最近 7 天的步数
 */
public class StepListBean implements Parcelable {
    // MM-dd
    private String date;
    private String step;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(step);
    }

    public static final Parcelable.Creator<StepListBean> CREATOR = new Parcelable.Creator<StepListBean>() {
        @Override
        public StepListBean createFromParcel(Parcel source) {
            StepListBean bean = new StepListBean();
            bean.date = source.readString();
            bean.step = source.readString();
            return bean;
        }

        @Override
        public StepListBean[] newArray(int size) {
            return new StepListBean[size];
        }
    };
}
