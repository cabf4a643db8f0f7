/*
 * Value object carrying a popup's type, index, title and share content. Its fields are public and
 * stay mutable after construction.
 */
package com.quavinex.blackhorse.baseservice.popup;

import com.quavinex.blackhorse.baseservice.share.ShareContent;

public class PopupRequest {

    public int type;
    public int index;
    public String title;
    /**
     * Despite its name, this field holds a ShareContent, not a PopupCallback.
     */
    public ShareContent callback;

    public PopupRequest(int type, int index, String title, ShareContent callback) {
        this.type = type;
        this.index = index;
        this.title = title;
        this.callback = callback;
    }
}
