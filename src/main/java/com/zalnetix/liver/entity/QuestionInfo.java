/*
 * The question part of a consultation detail: title, problem description, the help sought, images
 * and time added. The images come as one string; String.split takes a regex, so splitting it needs
 * split("\\|"), e.g. "a.jpg|b.jpg" gives two names.
 */
package com.zalnetix.liver.entity;

/**
 * 会诊详情中的问题
 */
public class QuestionInfo {
    private String title;
    private String problemDescription;
    // 希望得到的帮助
    private String bangzhu;
    // 图片，以“|”分隔
    private String loadimg;
    /**
     * Time the question was added, as a long number.
     */
    private long addtime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public String getBangzhu() {
        return bangzhu;
    }

    public void setBangzhu(String bangzhu) {
        this.bangzhu = bangzhu;
    }

    public String getLoadimg() {
        return loadimg;
    }

    public void setLoadimg(String loadimg) {
        this.loadimg = loadimg;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
