/*
 * One entry of the visit guide: an id that identifies it and its title.
 */
package com.zalnetix.liver.entity;

/**
 * 就诊指南 单条
 */
public class JiuZhenBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
