/*
 * One food with its per-100-gram nutrient values from the server, plus three fields the app sets
 * locally to track the user's choice: the checked flag, a gram size and a capacity. It is
 * Serializable, so a chosen food can be passed whole. Every nutrient value is a string, so any
 * calculation must parse it first.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

/**
 * 食物 每 100 克的营养成分
 */
public class SecondFoodListBean implements Serializable {
    private String name;
    /**
     * Kcal per 100 grams, as text.
     */
    private String kcal;
    private String carbohydrate;
    private String protein;
    private String fat;
    /**
     * Id of the category this food belongs to.
     */
    private String classify_id;
    // 以下为本地选择状态，1 表示已选
    private int isChecked;
    // 克数
    private String size;
    // 100g、150g 或 200g
    private String capacity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKcal() {
        return kcal;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public String getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(String carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }
}
