/*
 * Holds the latest app version from the server: a dotted version string and the page to download
 * it from.
 */
package com.zalnetix.liver.entity;

/**
 * 最新版本
 */
public class VersionBean {
    // 形如 1.0.2
    private String version;
    // 下载页面
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
