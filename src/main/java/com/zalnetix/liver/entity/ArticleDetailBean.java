/*
 * Holds one article from the detail response: title, HTML content, source, read count and publish
 * time.
 */
package com.zalnetix.liver.entity;

/**
 * 文章详情 接口返回解析
 */
public class ArticleDetailBean {
    private String title;
    // html 文本，可含图片
    private String content;
    // 文章来源
    private String from;
    // 阅读数
    private String read_num;
    /**
     * Stored as a long number, while the read count above stays text.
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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
