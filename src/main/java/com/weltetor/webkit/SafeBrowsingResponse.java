package com.weltetor.webkit;

/**
 * Passed to the host when a page is flagged as harmful. The host should call exactly one of
 * showInterstitial, backToSafety or proceed.
 */
public abstract class SafeBrowsingResponse {
    @Deprecated
    public SafeBrowsingResponse() {
    }

    /**
     * 在报告的资源之后显示默认的有害内容页面
     *
     * @param raiseError 是否触发错误
     */
    public abstract void showInterstitial(boolean raiseError);

    /**
     * 返回到安全页面。
     *
     * @param report 是否将此页面上的恶意软件详细信息报告给SafeBrowsing
     */
    public abstract void backToSafety(boolean report);

    /**
     * 继续加载潜在资源。
     *
     * @param report 是否将此页面上的恶意软件详细信息报告给SafeBrowsing
     */
    public abstract void proceed(boolean report);
}
