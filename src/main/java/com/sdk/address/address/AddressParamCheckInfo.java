package com.sdk.address.address;

/**
 * The outcome of checking address parameters under the address pages' package: the same as
 * {@link com.didi.sdk.address.address.AddressParamCheckInfo}.
 */
public class AddressParamCheckInfo extends com.didi.sdk.address.address.AddressParamCheckInfo {

    public AddressParamCheckInfo(int code) {
        super(code);
    }
}
