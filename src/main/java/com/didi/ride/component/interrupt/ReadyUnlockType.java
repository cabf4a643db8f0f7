/*
 * String constants naming three kinds of ready-unlock interrupt: intercept, education and notify.
 */
package com.didi.ride.component.interrupt;

public class ReadyUnlockType {
    public final static String INTERCEPT = "intercept";
    public final static String EDUCATION = "education";
    public final static String NOTIFY = "notify";
}
