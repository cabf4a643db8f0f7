/*
 * Holds a toast's kind code and text, with a toString that quotes the text.
 */
package com.didi.navi.outer.model;

public class ToastInfo {
    public int kind;
    public String info;

    @Override
    public String toString() {
        return "ToastInfo{" +
                "kind=" + kind +
                ", info='" + info + '\'' +
                '}';
    }
}
