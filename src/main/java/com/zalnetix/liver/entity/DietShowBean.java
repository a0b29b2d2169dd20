/*
 * One day of the diet statistics: a weekday label, a date and an energy total, all kept as text.
 */
package com.zalnetix.liver.entity;

/**
 * 饮食统计 每天的热量
 */
public class DietShowBean {
    private String week;
    private String date;
    private String kcal;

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

    public String getKcal() {
        return kcal;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }
}
