/*
 * Holds trace event name strings in the nested Scan interface, whose fields are implicitly public
 * static final.
 */
package com.didi.ride.biz;

public class QingJuTrace {


    public interface Scan{
        public static final String BICY_P_SCANULNEW_NORM_SW = "bicy_p_scanulNew_norm_sw";

        public static final String BICY_P_SCANULNEW_CONF_CK = "bicy_p_scanulNew_conf_ck";

    }
}
