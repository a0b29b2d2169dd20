/*
 * One appointment in the user's appointment list. It is Serializable, so it can be written whole
 * into a stream or bundle. It pairs two state codes with the patient, the booked doctor and
 * hospital, the visit date and time slot, the ticket type with its price, and the patient's
 * reason, disease, previous hospital, description and case images.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

/**
 * 我的预约列表 单条预约
 */
public class AppointItem implements Serializable {
    /**
     * Server id of this appointment.
     */
    private String id;
    // 订单状态，3 的不在列表中显示
    private int status;
    // 0 预约申请中，1 预约成功，2 预约失败
    private int order_status;
    // 就诊人
    private String real_name;
    // 医生头像
    private String head;
    private String doctor_name;
    /**
     * Doctor's title. With office_name and hospital_name it describes where the booked doctor
     * works.
     */
    private String position;
    private String office_name;
    private String hospital_name;
    // 就诊日期
    private long addtime;
    // 上午/下午/晚上
    private String duan;
    // 1 普通号，2 专家号，3 特需号
    private int type;
    /**
     * Price for the chosen ticket type, kept as the text the server sends, so any arithmetic must
     * parse it first.
     */
    private String type_price;
    // 预约目的
    private String content;
    /**
     * disease, lasthospital and describe hold what the patient entered when booking: the illness,
     * the hospital last visited and a free description.
     */
    private String disease;
    private String lasthospital;
    private String describe;
    // 病历图片，以“|”分隔
    private String cases;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * This is separate from status. status decides whether a row is listed at all, while
     * order_status gives the outcome of a listed request.
     */
    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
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

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getDuan() {
        return duan;
    }

    public void setDuan(String duan) {
        this.duan = duan;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_price() {
        return type_price;
    }

    public void setType_price(String type_price) {
        this.type_price = type_price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getLasthospital() {
        return lasthospital;
    }

    public void setLasthospital(String lasthospital) {
        this.lasthospital = lasthospital;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCases() {
        return cases;
    }

    public void setCases(String cases) {
        this.cases = cases;
    }
}
