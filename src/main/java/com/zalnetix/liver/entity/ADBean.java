/*
 * Holds one page of a rotating banner: a name, a local image resource in imgPath or a remote
 * imgUrl, the linked article id and a type, plus the ImageView that shows the page. Unlike the
 * other beans, it carries a view object as well as data.
 */
package com.zalnetix.liver.entity;

import android.widget.ImageView;

/**
 * 轮播图中的一页
 */
public class ADBean {
    private String adName;
    // 本地图片资源，-1 表示没有
    private int imgPath = -1;
    private String imgUrl;
    private String article_id;
    private int type;
    private ImageView mImageView;

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getImgPath() {
        return imgPath;
    }

    public void setImgPath(int imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public void setmImageView(ImageView mImageView) {
        this.mImageView = mImageView;
    }
}
