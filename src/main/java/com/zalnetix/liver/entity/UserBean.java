/*
 * Profile data for the personal info screen: name, phone, sex, age, ID card number, and the
 * province and city of the last login.
 */
package com.zalnetix.liver.entity;

/**
 * 个人资料中的用户信息
 */
public class UserBean {
    private String user_name;
    private String phone;
    // 0 女，1 男
    private String sex;
    // 年龄
    private String birth;
    /**
     * ID card number, under the same field name as in PatientBean.
     */
    private String code_id;
    /**
     * Location of the last login, split between this field and last_login_city.
     */
    private String last_login_province;
    private String last_login_city;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The sex code is a string here, so compare it with "0" or "1" as text. PatientBean holds the
     * same code as an int.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getLast_login_province() {
        return last_login_province;
    }

    public void setLast_login_province(String last_login_province) {
        this.last_login_province = last_login_province;
    }

    public String getLast_login_city() {
        return last_login_city;
    }

    public void setLast_login_city(String last_login_city) {
        this.last_login_city = last_login_city;
    }
}
