/*
 * One site message: a title, body text and its time.
 */
package com.zalnetix.liver.entity;

/**
 * 站内消息
 */
public class MessageBean {
    private String title;
    private String content;
    /**
     * Time as a long number, while title and content are text.
     */
    private long time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
