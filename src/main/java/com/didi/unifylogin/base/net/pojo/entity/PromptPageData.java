package com.didi.unifylogin.base.net.pojo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A prompt page that a phone change or verification answer asks for: its text, the lines it
 * lists, the web page it opens and the verify type that must come first.
 */
public class PromptPageData implements Serializable {

    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;
    @SerializedName("pre_verify_type")
    private int preVerifyType;
    @SerializedName("desc_list")
    private List<PromptContent> descList;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getPreVerifyType() {
        return preVerifyType;
    }

    public List<PromptContent> getDescList() {
        return descList;
    }
}
