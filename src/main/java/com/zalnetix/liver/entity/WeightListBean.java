/*
 * A parcelable weight entry, a MM-dd date with a weight as text, so lists of these can be put into
 * an Intent or Bundle. writeToParcel and CREATOR must keep the same field order.
 */
package com.zalnetix.liver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最近 7 天的体重
 */
public class WeightListBean implements Parcelable {
    // MM-dd
    private String date;
    /**
     * CalendarUtils.sumWeights parses this with Float.valueOf, so a non-numeric value throws
     * there.
     */
    private String weight;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The date is written before the weight, and createFromParcel reads them back in that
        // order; reordering only one side swaps the values.
        dest.writeString(date);
        dest.writeString(weight);
    }

    public static final Parcelable.Creator<WeightListBean> CREATOR = new Parcelable.Creator<WeightListBean>() {
        @Override
        public WeightListBean createFromParcel(Parcel source) {
            WeightListBean bean = new WeightListBean();
            bean.date = source.readString();
            bean.weight = source.readString();
            return bean;
        }

        @Override
        public WeightListBean[] newArray(int size) {
            return new WeightListBean[size];
        }
    };
}
