/*
 * Names the operations position that CmsLoader.load should fetch, plus optional extra JSON that
 * becomes the page's order data.
 */
package com.didi.bike.cms;

public class CmsRequest {
    private String extra;

    /**
     * 运营位pageId
     */
    public final String pageId;

    public CmsRequest(String pageId) {
        this.pageId = pageId;
    }

    /**
     * 额外信息
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
