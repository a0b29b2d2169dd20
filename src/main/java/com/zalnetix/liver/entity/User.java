/*
 * The user returned by login or registration: id, login name, real name, sex and treat_key.
 */
package com.zalnetix.liver.entity;

/**
 * 登录、注册返回的用户
 */
public class User {
    private String id;
    // 登录名
    private String name;
    // 真实姓名，为空表示还没完善信息
    private String user_name;
    /**
     * A string here, unlike PatientBean's int sex.
     */
    private String sex;
    private String treat_key;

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTreat_key() {
        return treat_key;
    }

    public void setTreat_key(String treat_key) {
        this.treat_key = treat_key;
    }
}
