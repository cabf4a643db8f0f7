// Stand-in for the challenge service's entry (a host: the service that answers a server's
// challenge is not in this program): init keeps the app context; requests go on unchallenged (see
// DiChallengeInterceptor).
package com.didichuxing.security.challenge;

import android.content.Context;

public final class DiChallenge {

    private static volatile Context sContext;

    private DiChallenge() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    /** The app context given to init; null before. */
    public static Context getContext() {
        return sContext;
    }
}
