/*
 * A serializable bean for one clinic slot of a doctor: which part of the day, the kind of
 * registration offered, whether bookings remain, and display strings for the date, weekday, kind
 * name and price. It has only fields with getters and setters, so the meaning of each code is
 * given by the field comments.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

/**
 * 医生出诊时间 一周 7 天，每天 3 个时段
 */
public class VisitTime implements Serializable {
    // 0 表示不出诊，1 普通号，2 专家号，3 特需号
    private int type;
    // 1 上午，2 下午，3 晚上
    private int day_time;
    // 0 表示预约已满
    private int status;
    private String hospital_id;
    // 日期
    private String time_name1;
    // 星期几
    private String day_name;
    private String type_name;
    /**
     * The price is kept as text, so any arithmetic on it needs parsing first.
     */
    private String type_price;

    public int getType() {
        return type;
    }

    /**
     * Takes the raw code; nothing here keeps it within 0 to 3.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getDay_time() {
        return day_time;
    }

    /**
     * Takes the raw code; nothing here keeps it within 1 to 3.
     */
    public void setDay_time(int day_time) {
        this.day_time = day_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getTime_name1() {
        return time_name1;
    }

    public void setTime_name1(String time_name1) {
        this.time_name1 = time_name1;
    }

    public String getDay_name() {
        return day_name;
    }

    public void setDay_name(String day_name) {
        this.day_name = day_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_price() {
        return type_price;
    }

    public void setType_price(String type_price) {
        this.type_price = type_price;
    }
}
