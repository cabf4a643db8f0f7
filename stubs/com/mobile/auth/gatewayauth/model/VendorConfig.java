// Stand-in for the carrier one-key login SDK (a sign-in service): one carrier's app id and key.
package com.mobile.auth.gatewayauth.model;

public class VendorConfig {
    private String vendorKey;
    private String vendorAccessId;
    private String vendorAccessSecret;

    public String getVendorKey() {
        return vendorKey;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public String getVendorAccessId() {
        return vendorAccessId;
    }

    public void setVendorAccessId(String vendorAccessId) {
        this.vendorAccessId = vendorAccessId;
    }

    public String getVendorAccessSecret() {
        return vendorAccessSecret;
    }

    public void setVendorAccessSecret(String vendorAccessSecret) {
        this.vendorAccessSecret = vendorAccessSecret;
    }
}
