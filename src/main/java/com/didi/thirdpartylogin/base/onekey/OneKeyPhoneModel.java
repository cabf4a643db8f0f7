package com.didi.thirdpartylogin.base.onekey;

/**
 * The masked phone number the carrier gave, the carrier and its agreement.
 */
public class OneKeyPhoneModel {

    private final String mPhoneNumber;
    private final String vendor;
    private final String policyName;
    private final String policyUrl;

    public OneKeyPhoneModel(String phoneNumber, String vendor, String policyName, String policyUrl) {
        this.mPhoneNumber = phoneNumber;
        this.vendor = vendor;
        this.policyName = policyName;
        this.policyUrl = policyUrl;
    }

    /** The carrier's name for its code in the carrier SDK's answer. */
    public static String getVendorName(String vendorCode) {
        if (vendorCode == null) {
            return "";
        }
        switch (vendorCode) {
            case "CMCC":
                return "中国移动";
            case "CUCC":
                return "中国联通";
            case "CTCC":
                return "中国电信";
            default:
                return vendorCode;
        }
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    /** The same masked number, as the login pages read it. */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getPhone() {
        return mPhoneNumber;
    }

    /** The carrier's prefetch gives the masked number only, no login token: empty. */
    public String getToken() {
        return "";
    }

    public String getVendor() {
        return vendor;
    }

    /** The same carrier name, under the name of the phone number's getter. */
    public String getmVendor() {
        return vendor;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }
}
