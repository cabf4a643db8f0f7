package com.didi.thirdpartylogin.base;

/**
 * A way to log in through another party (a social account or the carrier's one-key login), as
 * the login pages list it.
 */
public interface ThirdPartLoginInfo {

    /** The channel name the passport server knows, e.g. "oneKeyAli". */
    String getChannel();

    /** The login type in the server's list of allowed login methods. */
    String getLoginType();

    /** Whether this is the carrier's one-key login. */
    boolean isOneKey();

    /** Whether the user may log in this way without ticking the agreement. */
    boolean isSkipLawCheck();
}
