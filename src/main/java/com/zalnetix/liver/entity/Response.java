/*
 * Holds the common envelope of a server reply: a result code, paging counts, the server time,
 * hospital and doctor ids, and four untyped payload fields. The payload fields are declared as
 * Object, so the caller must cast or convert whatever was placed in them.
 */
package com.zalnetix.liver.entity;

public class Response {
    /**
     * The primitive fields result, all_num, pages and time read 0 when the reply omits them.
     */
    private int result;
    /*页码和总条数*/
    private int all_num;
    private int pages;
    // 当前服务器的时间
    private long time;
    private String hospital_id;
    private String doctor_id;

    /**
     * Object-typed payloads carry no element type, so a cast to the wrong type fails with
     * ClassCastException at runtime rather than at compile time.
     */
    private Object user_list;
    private Object user_group;
    private Object info;
    // 医院信息
    private Object seek_1;

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public Object getUser_group() {
        return user_group;
    }

    public void setUser_group(Object user_group) {
        this.user_group = user_group;
    }

    public Object getUser_list() {
        return user_list;
    }

    public void setUser_list(Object user_list) {
        this.user_list = user_list;
    }

    public Object getSeek_1() {
        return seek_1;
    }

    public void setSeek_1(Object seek_1) {
        this.seek_1 = seek_1;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public int getAll_num() {
        return all_num;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
