package com.quavinex.blackhorse.baseservice.popup;

/**
 * Plain mutable holder; the constructor stores every argument as given, with no null or range
 * checks.
 */
public class PopupRequest {

    public int type;
    public int index;
    public String title;
    public PopupRequestListener callback;

    public PopupRequest(int type, int index, String title, PopupRequestListener callback) {
        this.type = type;
        this.index = index;
        this.title = title;
        this.callback = callback;
    }
}
