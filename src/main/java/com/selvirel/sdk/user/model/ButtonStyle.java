/*
 * One entry of a task's buttonStyle list, giving the text, colours, stroke and animation scale for
 * the task status it matches. The colours stay as the strings sent, and a missing animScale reads
 * 0.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * Look of a task button for one task status (5 = countdown, 6 = tomorrow packet claimable).
 */
public class ButtonStyle implements Serializable {
    private int status;
    private String text;
    private String textColor;
    private String color;
    private int stroke;
    private float animScale;

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getColor() {
        return color;
    }

    public int getStroke() {
        return stroke;
    }

    public float getAnimScale() {
        return animScale;
    }
}
