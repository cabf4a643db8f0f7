// Stand-in for the request queue of the carrier one-key login SDK (a sign-in service): a response
// that may have timed out.
package com.nirvana.tools.requestqueue;

public class TimeoutResponse {
    private final boolean timeout;

    public TimeoutResponse(boolean timeout) {
        this.timeout = timeout;
    }

    public boolean isTimeout() {
        return timeout;
    }
}
