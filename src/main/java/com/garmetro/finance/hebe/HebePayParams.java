package com.garmetro.finance.hebe;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * What a Hebe payment needs: the host's app key, the user's token and id, the order to pay, where
 * the payment comes from (source scene), and two JSON texts the pages read: the business info
 * ({@link BizInfo}) and the withholding contract to sign ({@link ContractInfo}). Made with
 * {@link Builder}, or from the JSON text that the routed pay service is given ({@link #fromJson}).
 */
public class HebePayParams implements Serializable {

    private final String appKey;
    private final String token;
    private final String userId;
    private final String outTradeId;
    private final String bizInfo;
    private final String contractInfo;
    private final String sourceScene;

    protected HebePayParams(Builder builder) {
        appKey = builder.appKey;
        token = builder.token;
        userId = builder.userId;
        outTradeId = builder.outTradeId;
        bizInfo = builder.bizInfo;
        contractInfo = builder.contractInfo;
        sourceScene = builder.sourceScene;
    }

    /**
     * The pay text's keys: appKey, token, userId, outTradeId, sourceScene, and bizInfo/contractInfo
     * (an object or its JSON text).
     */
    public static HebePayParams fromJson(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json == null ? "" : json);
        } catch (Exception e) {
            object = new JSONObject();
        }
        Builder builder = new Builder(object.optString("appKey"), object.optString("token"), object.optString("userId"));
        builder.setOutTradeId(object.optString("outTradeId"));
        builder.setSourceScene(object.optString("sourceScene"));
        builder.setBizInfo(textOf(object, "bizInfo"));
        builder.setContractInfo(textOf(object, "contractInfo"));
        return builder.build();
    }

    private static String textOf(JSONObject object, String key) {
        Object value = object.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getOutTradeId() {
        return outTradeId;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public String getContractInfo() {
        return contractInfo;
    }

    public String getSourceScene() {
        return sourceScene;
    }

    /** The withholding contract: its id, where the server reports the signing, and the page's path. */
    public static class ContractInfo implements Serializable {
        public String contractId;
        public String notifyUrl;
        /** How the contract page was reached ("1" signs without a request, "4" offers no skip). */
        public String setPath;

        public String getSetPath() {
            return setPath;
        }
    }

    /** The business info: the guide flag, whether the id is verified, and the agreements to show. */
    public static class BizInfo implements Serializable {
        public String createGuideFlag;
        /** 1 when the user's identity is already verified. */
        public int isIdAuth;
        public String sdkAgreementTitle;
        public List<Protocol> agreements;
    }

    /** One agreement: its name and the page that shows it. */
    public static class Protocol implements Serializable {
        public String name;
        public String url;
    }

    public static class Builder {
        private final String appKey;
        private String token;
        private final String userId;
        private String outTradeId;
        private String bizInfo;
        private String contractInfo;
        private String sourceScene;

        public Builder(String appKey, String token, String userId) {
            this.appKey = appKey;
            this.token = token;
            this.userId = userId;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setOutTradeId(String outTradeId) {
            this.outTradeId = outTradeId;
            return this;
        }

        public Builder setBizInfo(String bizInfo) {
            this.bizInfo = bizInfo;
            return this;
        }

        public Builder setContractInfo(String contractInfo) {
            this.contractInfo = contractInfo;
            return this;
        }

        public Builder setSourceScene(String sourceScene) {
            this.sourceScene = sourceScene;
            return this;
        }

        public HebePayParams build() {
            return new HebePayParams(this);
        }
    }
}
