/*
 * Plain bean for one day of the weight statistics: weekday label, date and weight, all kept as
 * strings.
 */
package com.zalnetix.liver.entity;

/**
 * 体重统计 每天的体重
 */
public class WeightShowBean {
    private String week;
    private String date;
    /**
     * Stored as text; nothing here parses it.
     */
    private String weight;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
