/*
 * Holds two suggestion texts, one for steps and one for weight, in a Serializable bean with plain
 * getters and setters.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

public class SuggestInfoBean implements Serializable {

    /**
     * Both strings stay null when the data omits them.
     */
    private String suggest_step_msg;

    private String suggest_weight_msg;

    public String getSuggest_step_msg() {
        return suggest_step_msg;
    }

    public void setSuggest_step_msg(String suggest_step_msg) {
        this.suggest_step_msg = suggest_step_msg;
    }

    public String getSuggest_weight_msg() {
        return suggest_weight_msg;
    }

    public void setSuggest_weight_msg(String suggest_weight_msg) {
        this.suggest_weight_msg = suggest_weight_msg;
    }

}
