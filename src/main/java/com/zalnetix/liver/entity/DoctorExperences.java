/*
 * One experience shared by a doctor's patient: the disease, the text and its time, the useful and
 * not-useful vote counts, and whether the current user has already voted.
 */
package com.zalnetix.liver.entity;

/**
 * 医生的患者经验分享
 */
public class DoctorExperences {
    private String id;
    // 病种
    private String name;
    /**
     * Time of sharing as a long number.
     */
    private long time;
    private String content;
    // 有用数
    private int good;
    // 没用数
    private int bad;
    // 0 表示还没投票
    private int isVoted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * The counts are ints, so they can be shown or changed without parsing.
     */
    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public int getIsVoted() {
        return isVoted;
    }

    public void setIsVoted(int isVoted) {
        this.isVoted = isVoted;
    }
}
