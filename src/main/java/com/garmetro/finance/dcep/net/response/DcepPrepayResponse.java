package com.garmetro.finance.dcep.net.response;

import java.io.Serializable;
import java.util.Map;

/**
 * A created DCEP payment; securityInfo says whether and how the user must confirm it.
 */
public class DcepPrepayResponse implements Serializable {
    public SecurityInfo securityInfo;

    /** securityType 1 is an SMS code, sent to info's "mobile". */
    public static class SecurityInfo implements Serializable {
        public int securityType;
        public Map<String, String> info;
    }
}
