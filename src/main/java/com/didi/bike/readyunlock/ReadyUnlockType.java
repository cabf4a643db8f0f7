/*
 * Three string keys naming the intercept, notify and education categories.
 */
package com.didi.bike.readyunlock;

public class ReadyUnlockType {
    public static final String INTERCEPT = "intercept";
    public static final String NOTIFY = "notify";
    public static final String EDUCATION = "education";
}
