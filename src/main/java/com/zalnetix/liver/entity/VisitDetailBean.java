/*
 * Holds the text of one follow-up visit question as a plain bean with one getter and setter.
 */
package com.zalnetix.liver.entity;

/**
 * 随访问题
 */
public class VisitDetailBean {
    private String follow_content;

    public String getFollow_content() {
        return follow_content;
    }

    public void setFollow_content(String follow_content) {
        this.follow_content = follow_content;
    }
}
