/*
 * One row of the user's consultation history: its id, the assigned doctor's head image and name,
 * the problem text and the time it was added.
 */
package com.zalnetix.liver.entity;

/**
 * 我的会诊记录 单条咨询
 */
public class ConsultItem {
    private String id;
    // 医生头像，未分配医生时为空
    private String head;
    private String doctor_name;
    private String problemDescription;
    /**
     * Creation time as a long number.
     */
    private long addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
