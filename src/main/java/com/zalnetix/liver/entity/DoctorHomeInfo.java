/*
 * Holds the parsed data for one doctor's home page: names, title, hospital and office, requirement
 * texts, counters, the follow flag, the server time and a list of visit times. Every field has a
 * plain getter and setter with no checks. The class is Serializable, so a whole instance,
 * including its visit_time list, can be written out and read back.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 名医专家列表医生主页 接口返回解析
 */
public class DoctorHomeInfo implements Serializable {
    /**
     * Java compares this value when it reads a serialized instance back. Keeping it fixed lets
     * data written before a compatible field change still load, while changing it makes older data
     * fail with InvalidClassException. Serializing also walks visit_time, so its VisitTime
     * elements must be serializable as well.
     */
    private static final long serialVersionUID = 156047771630888779L;
    // 科室名字
    private String office_name;
    // 医院服务器时间
    private long server_time;
    // 志愿服务
    private String bangzhu;
    // 报告数量
    private String report_num;
    // 出诊时间
    private List<VisitTime> visit_time;
    // 医生名字
    private String doctor_name;
    // 病种要求
    private String disease_require;
    // 是否关注该医生
    private int doctor_focus;
    // 问诊要求
    private String yswz;
    // 地区要求
    private String area_require;
    // 预约数量
    private String appointment_num;
    // 专业领域
    private String domain;
    // 院外检查
    private String out_info;
    // 医院名字
    private String hospital_name;
    // 患者要求
    private String patient_require;
    // 医生头像
    private String head;
    // 经验分享
    private String share_sum;
    // 粉丝数量
    private String fans;
    // 医生擅长
    private String genius;
    // 医生简介
    private String introduce;
    // 医生职称
    private String position;

    /**
     * doctor_focus is an int, so it reads 0 when it was never set, and that cannot be told apart
     * from a 0 that was actually sent.
     */
    public int getDoctor_focus() {
        return doctor_focus;
    }

    public void setDoctor_focus(int doctor_focus) {
        this.doctor_focus = doctor_focus;
    }

    /**
     * fans, appointment_num, report_num and share_sum are counts kept as Strings. They stay null
     * when absent and must be parsed, for instance with Integer.parseInt, before any arithmetic; a
     * non-numeric value then throws NumberFormatException.
     */
    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getAppointment_num() {
        return appointment_num;
    }

    public void setAppointment_num(String appointment_num) {
        this.appointment_num = appointment_num;
    }

    public String getReport_num() {
        return report_num;
    }

    public void setReport_num(String report_num) {
        this.report_num = report_num;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getOffice_name() {
        return office_name;
    }

    public void setOffice_name(String office_name) {
        this.office_name = office_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * server_time defaults to 0 when unset; the getter returns the stored long exactly, with no
     * conversion.
     */
    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public String getBangzhu() {
        return bangzhu;
    }

    public void setBangzhu(String bangzhu) {
        this.bangzhu = bangzhu;
    }

    public String getShare_sum() {
        return share_sum;
    }

    public void setShare_sum(String share_sum) {
        this.share_sum = share_sum;
    }

    public String getYswz() {
        return yswz;
    }

    public void setYswz(String yswz) {
        this.yswz = yswz;
    }

    public String getDisease_require() {
        return disease_require;
    }

    public void setDisease_require(String disease_require) {
        this.disease_require = disease_require;
    }

    public String getArea_require() {
        return area_require;
    }

    public void setArea_require(String area_require) {
        this.area_require = area_require;
    }

    public String getPatient_require() {
        return patient_require;
    }

    public void setPatient_require(String patient_require) {
        this.patient_require = patient_require;
    }

    public String getGenius() {
        return genius;
    }

    public void setGenius(String genius) {
        this.genius = genius;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getOut_info() {
        return out_info;
    }

    public void setOut_info(String out_info) {
        this.out_info = out_info;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object. It stays null until setVisit_time is called.
     */
    public List<VisitTime> getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(List<VisitTime> visit_time) {
        this.visit_time = visit_time;
    }
}
