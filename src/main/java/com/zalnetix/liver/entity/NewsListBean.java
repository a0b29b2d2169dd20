/*
 * One news item in the academic-activities list. It holds only what a list row needs: id, title
 * and time.
 */
package com.zalnetix.liver.entity;

/**
 * 学术活动 单条新闻
 */
public class NewsListBean {
    private String id;
    private String title;
    private long time;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
