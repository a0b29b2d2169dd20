/*
 * One doctor in a doctor list. It is Serializable, so the whole record can be passed as one value.
 * It holds an id, head image, name, title, department, specialty, number of people helped and last
 * login time.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

/**
 * 医生列表 单个医生
 */
public class Doctor implements Serializable {
    /**
     * Server id identifying this doctor.
     */
    private String doctor_id;
    // 医生头像
    private String head;
    private String doctor_name;
    // 医生职称
    private String position;
    private String office_name;
    // 医生擅长
    private String genius;
    // 帮助人数
    private String bangzhu;
    // 最近登录时间
    private long lastLoginTime;

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getOffice_name() {
        return office_name;
    }

    public void setOffice_name(String office_name) {
        this.office_name = office_name;
    }

    public String getGenius() {
        return genius;
    }

    public void setGenius(String genius) {
        this.genius = genius;
    }

    /**
     * Returns bangzhu. Callers must use this exact spelling, which differs from setBangzhu.
     */
    public String getBanzghu() {
        return bangzhu;
    }

    public void setBangzhu(String bangzhu) {
        this.bangzhu = bangzhu;
    }

    /**
     * The only numeric field; the others are all text.
     */
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
