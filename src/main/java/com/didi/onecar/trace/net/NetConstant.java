/*
 * Groups string constants for the trace network layer into three nested holder classes: request
 * parameter names, fixed parameter values and result codes.
 */
package com.didi.onecar.trace.net;

public class NetConstant {
    
    /**
     * Each value is the literal key text, so changing a value changes the key itself, while
     * renaming a field only changes Java references.
     */
    public static class Param {
        public static final String P_TIMESTAMP = "timestamp";
        public static final String P_VERSION = "version";
        public static final String P_MOBILETYPE = "mobileType";
        public static final String P_COMPILE_FILE = "compileFile";
        public static final String P_TRIGGER = "trigger";
        public static final String P_LEVEL = "level";
        public static final String P_EVENTID = "eventid";
        public static final String P_BUSINESSID = "businessid";
        public static final String P_UPLOADTYPE = "uploadType";
        public static final String P_BRANCH = "branch";
        public static final String P_RUNTIMECONTENT = "runtimeContent";
        public static final String P_CURVERSION = "curVersion";
        public static final String P_APPVERSION = "appversion";
        public static final String P_ACCESS_KEY_ID = "access_key_id";
    }
    
    public static class Value {
        public static final String V_ACCESS_KEY_ID = "2";
        public static final String V_UPLOADTYPE = "0";
        public static final String V_MOBILETYPE = "Android";
        public static final String V_BUSINESSID = "1";
    }
    
    /**
     * Result codes are kept as strings, so they are compared as text and not as numbers.
     */
    public static class Result {
        public static final String R_OK = "1";
        public static final String R_ERROR = "0";
    }
}
