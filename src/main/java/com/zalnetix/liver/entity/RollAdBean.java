/*
 * One home-page banner as the server sends it. It holds a title, an image path, and the id of the
 * linked target, with article_type telling which kind of page that id opens.
 */
package com.zalnetix.liver.entity;

/**
 * 首页轮播图
 */
public class RollAdBean {
    private String title;
    // 相对于服务器地址的图片路径
    private String picture;
    /**
     * Id of the target, read together with article_type below.
     */
    private String article_id;
    // 2 服务指南，5 文章
    private int article_type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public int getArticle_type() {
        return article_type;
    }

    public void setArticle_type(int article_type) {
        this.article_type = article_type;
    }
}
