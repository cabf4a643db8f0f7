/*
 * Mutable holder of one text string, null until setText is called.
 */
package com.didi.sdk.home.model;

public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
