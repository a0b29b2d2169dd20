/*
 * One message in a consultation thread. It has a sender type, a time, text, a picture string and,
 * through the static nested DoctorInfo, the replying doctor's head image and name.
 */
package com.zalnetix.liver.entity;

/**
 * 会诊详情中的回复
 */
public class AnswerInfo {
    // 1、2 为患者的消息，其余为医生的回复
    private int type;
    /**
     * Kept as a long number, as in the other time fields.
     */
    private long time;
    private String content;
    // 图片，以“|”分隔
    private String picture;
    private DoctorInfo doctor_info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public DoctorInfo getDoctor_info() {
        return doctor_info;
    }

    public void setDoctor_info(DoctorInfo doctor_info) {
        this.doctor_info = doctor_info;
    }

    /**
     * Static, so a parser can create it without an outer AnswerInfo. It holds only the head image
     * address and the doctor's name.
     */
    public static class DoctorInfo {
        private String head;
        private String doctor_name;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }
    }
}
