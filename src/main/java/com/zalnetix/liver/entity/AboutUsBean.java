/*
 * Carries the about-us response as a single content field.
 */
package com.zalnetix.liver.entity;

/**
 * 关于我们 接口返回解析
 */
public class AboutUsBean {
    // html 文本
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
