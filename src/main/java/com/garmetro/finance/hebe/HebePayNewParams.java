/*
 * Holds payment parameters that add sign-guide, no-password default selection and protocol display
 * fields to the base pay params. Callers create a Builder with an app key and user id, chain
 * setters, then call build(). build() hands the builder to the constructor, which copies each
 * extra field across. Fields never set keep Java defaults: 0 for ints and null for strings.
 */
package com.garmetro.finance.hebe;

/**
 *
 * 河贝支付额外参数
 */
public class HebePayNewParams extends HebePayParams {

    private int guidePayAndSign;
    /**
     * 免密支付开关默认选中状态
     */
    private int selectedNopass;
    private String protocolName; //协议名称
    private String protocolPrefix; //协议前缀

    private String protocolTitle;
    private String protocolUrl; // 协议链接

    /**
     * The base constructor runs first and fills the inherited fields; then the six extra fields
     * are copied without any checks, so unset values arrive as 0 or null.
     */
    public HebePayNewParams(Builder builder) {
        super(builder);
        guidePayAndSign = builder.guidePayAndSign;
        selectedNopass = builder.selectedNopass;
        protocolTitle = builder.protocolTitle;
        protocolPrefix = builder.protocolPrefix;
        protocolName = builder.protocolName;
        protocolUrl = builder.protocolUrl;

    }

    public int getGuidePayAndSign() {
        return guidePayAndSign;
    }

    public int getSelectedNopass() {
        return selectedNopass;
    }

    public String getProtocolTitle() {
        return protocolTitle;
    }

    public String getProtocolPrefix() {
        return protocolPrefix;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public static class Builder extends HebePayParams.Builder {

        private int guidePayAndSign;
        private int selectedNopass;
        private String protocolTitle;
        private String protocolPrefix;

        private String protocolUrl;
        private String protocolName;

        /**
         * The base builder gets an empty string as its middle argument; only the app key and user
         * id come from the caller.
         */
        public Builder(String appKey, String userId) {
            super(appKey, "", userId);
        }

        /**
         * Each setter returns this so calls can be chained before build().
         */
        public Builder setGuidePayAndSign(int guidePayAndSign) {
            this.guidePayAndSign = guidePayAndSign;
            return this;
        }

        public Builder setSelectedNopass(int selectedNopass) {
            this.selectedNopass = selectedNopass;
            return this;
        }

        public Builder setProtocolTitle(String protocolTitle) {
            this.protocolTitle = protocolTitle;
            return this;
        }

        public Builder setProtocolPrefix(String protocolPrefix) {
            this.protocolPrefix = protocolPrefix;
            return this;
        }

        public Builder setProtocolUrl(String protocolUrl) {
            this.protocolUrl = protocolUrl;
            return this;
        }

        public Builder setProtocolName(String protocolName) {
            this.protocolName = protocolName;
            return this;
        }

        /**
         * Overridden so a chained build() returns the subtype carrying the extra fields, not a
         * plain HebePayParams.
         */
        @Override
        public HebePayNewParams build() {
            return new HebePayNewParams(this);
        }
    }
}
