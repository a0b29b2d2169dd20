/*
 * One patient the user can book for. It is Serializable, so the whole record can be passed as one
 * value. It holds an id, name, sex code, phone, age text and ID card number.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

/**
 * 就诊人
 */
public class PatientBean implements Serializable {
    private String id;
    private String name;
    // 1 男，0 女
    private int sex;
    /**
     * Kept as text. Sex, by contrast, is an int here, while UserBean keeps the same 1/0 sex code
     * as a string.
     */
    private String phone;
    // 数字加单位，如“35岁”
    private String age;
    // 身份证号
    private String code_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }
}
