package com.didi.thirdpartylogin.base.model;

/**
 * The state of a token fetch: when it started and its pre state (1 when no token was at hand and
 * one had to be fetched first, 0 otherwise), for the two-stage timing of one-key logins.
 */
public class TokenStatus {

    private final long startTime;
    private final int preState;

    public TokenStatus(long startTime, int preState) {
        this.startTime = startTime;
        this.preState = preState;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getPreState() {
        return preState;
    }
}
