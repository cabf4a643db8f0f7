/*
 * Holds the errno values that the phone-change fragments compare, with ==, against server
 * responses to choose their next step.
 */
package com.didi.one.login.phonenumber;

public class ResultCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_524           = -524;
    public static final int ERROR_525           = -525;
    public static final int ERROR_523           = -523;
    public static final int ERROR_503           = -503;
    public static final int ERROR_402           = -402;
    public static final int ERROR_526           = -526;
    public static final int ERROR_508           = -508;
    public static final int ERROR_522           = -522;
    /**
     * These two positive codes route the flow to the captcha step or to a voice-dial prompt
     * instead of reporting a failure.
     */
    public static final int CAPTCHA_REQUIRED    = 1003;
    public static final int VOICE_DIAL_REQUIRED = 1002;
    public static final int TICKET_EXPIRED      = -302;
    public static final int GO_TO_CODE          = -310;
    public static final int ERROR_317           = -317;
}
