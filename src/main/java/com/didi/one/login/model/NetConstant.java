package com.didi.one.login.model;

/**
 * The keys of a passport answer that every reader looks at.
 */
public final class NetConstant {

    public static final String ERRNO = "errno";
    public static final String ERRMSG = "errmsg";
    /** The older answers carry the message under this key. */
    public static final String ERRMSG_FALLBACK = "error";

    private NetConstant() {
    }
}
