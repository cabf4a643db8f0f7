package com.didi.sdk.address.address;

/**
 * The outcome of checking address parameters: 1 when they are fine, else the number of the first
 * missing or wrong parameter (2 no parameters, 3 no SDK map type, 4 no map type, 5 to 7 current
 * address, 8 to 10 target address).
 */
public class AddressParamCheckInfo {

    public static final int OK = 1;

    public final int code;

    public AddressParamCheckInfo(int code) {
        this.code = code;
    }

    public boolean isValid() {
        return code == OK;
    }

    @Override
    public String toString() {
        return "AddressParamCheckInfo{" + code + "}";
    }
}
