/*
 * Holds the tip data for the health page. Message texts for BMI, food and weight, the physique
 * label and the body fat rate are Strings, while food supplement, initial weight, sport cost and
 * standard weight are floats. It is Serializable with a fixed serialVersionUID, offers a static
 * getter for that id, and has a toString that lists all nine fields.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

public class TipInfo implements Serializable {
    private String bmi_msg;
    private String food_msg;
    /**
     * The float fields default to 0.0 when unset, while the String fields stay null.
     */
    private float food_supple;
    private float init_weight;
    private String physique;
    private float sport_cost;
    private float standard_weight;
    private String weight_msg;
    private String body_fat_rate;


    public String getBmi_msg() {
        return bmi_msg;
    }

    public void setBmi_msg(String bmi_msg) {
        this.bmi_msg = bmi_msg;
    }

    public String getFood_msg() {
        return food_msg;
    }

    public void setFood_msg(String food_msg) {
        this.food_msg = food_msg;
    }

    public float getFood_supple() {
        return food_supple;
    }

    public void setFood_supple(float food_supple) {
        this.food_supple = food_supple;
    }

    public float getInit_weight() {
        return init_weight;
    }

    public void setInit_weight(float init_weight) {
        this.init_weight = init_weight;
    }

    public String getPhysique() {
        return physique;
    }

    public void setPhysique(String physique) {
        this.physique = physique;
    }

    public float getSport_cost() {
        return sport_cost;
    }

    public void setSport_cost(float sport_cost) {
        this.sport_cost = sport_cost;
    }

    public float getStandard_weight() {
        return standard_weight;
    }

    public void setStandard_weight(float standard_weight) {
        this.standard_weight = standard_weight;
    }

    public String getWeight_msg() {
        return weight_msg;
    }

    public void setWeight_msg(String weight_msg) {
        this.weight_msg = weight_msg;
    }

    public String getBody_fat_rate() {
        return body_fat_rate;
    }

    public void setBody_fat_rate(String body_fat_rate) {
        this.body_fat_rate = body_fat_rate;
    }
    /**
     * This id is checked when a serialized TipInfo is read back; leaving it unchanged lets older
     * serialized copies load after compatible field edits.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Static, so it needs no instance; it returns the same constant on every call.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        return "TipInfo [bmi_msg=" + bmi_msg + ", food_msg=" + food_msg
                + ", food_supple=" + food_supple + ", init_weight="
                + init_weight + ", physique=" + physique + ", sport_cost="
                + sport_cost + ", standard_weight=" + standard_weight
                + ", weight_msg=" + weight_msg + ", weight_prop="
                + body_fat_rate + "]";
    }

}
