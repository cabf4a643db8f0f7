/*
 * Carries a single business id string, which stays null until the setter is called.
 */
package com.didi.sdk.home.model;

public class BizInfo {

    private String mBusinessId;

    public String getBusinessId() {
        return mBusinessId;
    }

    public void setBusinessId(String businessId) {
        this.mBusinessId = businessId;
    }

}
