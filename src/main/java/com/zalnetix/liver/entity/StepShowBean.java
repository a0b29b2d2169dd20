/*
 * One day of the exercise statistics: a weekday label, a date and a step count, all kept as text.
 */
package com.zalnetix.liver.entity;

/**
 * 运动统计 每天的步数
 */
public class StepShowBean {
    private String week;
    private String date;
    private String step;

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

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
