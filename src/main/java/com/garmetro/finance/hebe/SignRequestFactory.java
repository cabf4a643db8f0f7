package com.garmetro.finance.hebe;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters of a contract signing request ({@link HebeSdk#sign}).
 */
public final class SignRequestFactory {

    private SignRequestFactory() {
    }

    /** The user's token, the contract's id, where the server reports the signing, and the sign type. */
    public static class SignRequest {
        private final String token;
        private final String contractId;
        private final String notifyUrl;
        private final String signType;

        public SignRequest(String token, String contractId, String notifyUrl, String signType) {
            this.token = token;
            this.contractId = contractId;
            this.notifyUrl = notifyUrl;
            this.signType = signType;
        }

        public Map<String, Object> build() {
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            params.put("contractId", contractId);
            params.put("notifyUrl", notifyUrl);
            params.put("signType", signType);
            return params;
        }
    }
}
