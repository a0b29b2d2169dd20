/*
 * Plain bean for the inputs and results of an exercise suggestion: sex, birth, body analysis, a
 * weight message and a sport group, each a string with a getter and setter.
 */
package com.zalnetix.liver.entity;

/**
 * 运动建议
 */
public class initSuggestBean {
    private String sex;
    /**
     * Kept as an unparsed string; nothing here checks its format.
     */
    private String birth;
    private String body_analysis;
    private String weight_msg;
    private String sport_group;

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

    public String getBody_analysis() {
        return body_analysis;
    }

    public void setBody_analysis(String body_analysis) {
        this.body_analysis = body_analysis;
    }

    public String getWeight_msg() {
        return weight_msg;
    }

    public void setWeight_msg(String weight_msg) {
        this.weight_msg = weight_msg;
    }

    public String getSport_group() {
        return sport_group;
    }

    public void setSport_group(String sport_group) {
        this.sport_group = sport_group;
    }
}
