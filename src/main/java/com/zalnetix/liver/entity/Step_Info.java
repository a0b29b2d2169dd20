/*
 * Holds the single most recent step value as a float in a Serializable bean; it reads 0.0 until
 * set.
 */
package com.zalnetix.liver.entity;

import java.io.Serializable;

public class Step_Info implements Serializable  {
    private float step_last;

    public float getStep_last() {
        return step_last;
    }

    public void setStep_last(float step_last) {
        this.step_last = step_last;
    }
}
