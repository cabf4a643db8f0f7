/*
 * Describes one menu entry by code and count, with either a text label or a Callback to run. Each
 * constructor sets one of the two and leaves the other null, and both stay assignable afterwards.
 */
package com.quavinex.blackhorse.biz.menu;

public class MenuItem {

    public static interface Callback {
        void run();
    }

    public final int code;
    public final int count;
    public String label;
    public Callback callback;

    public MenuItem(int code, int count, String label) {
        this.code = code;
        this.count = count;
        this.label = label;
    }

    public MenuItem(int code, int count, Callback callback) {
        this.code = code;
        this.count = count;
        this.callback = callback;
    }
}
