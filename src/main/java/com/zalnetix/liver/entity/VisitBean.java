/*
 * One entry in the follow-up list: the doctor and follow-up ids, a title and the time it was
 * added.
 */
package com.zalnetix.liver.entity;

/**
 * 随访列表 单条
 */
public class VisitBean {
    private String doctor_id;
    private String follow_id;
    private String title;
    /**
     * VisitAdapter formats this value with DateUtil.getDateToString for each row.
     */
    private long addtime;

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
