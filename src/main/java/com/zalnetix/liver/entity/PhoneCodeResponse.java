/*
 * Holds the whole verification-code response body, reduced to its one code field.
 */
package com.zalnetix.liver.entity;

/**
 * 获取验证码 接口返回解析（整个返回体）
 */
public class PhoneCodeResponse {
    // 验证码的 MD5
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
