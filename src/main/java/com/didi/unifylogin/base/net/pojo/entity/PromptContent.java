package com.didi.unifylogin.base.net.pojo.entity;

import java.io.Serializable;

/**
 * One line of a prompt page: a tag and, under it, an optional message.
 */
public class PromptContent implements Serializable {

    private String tag;
    private String msg;

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }
}
