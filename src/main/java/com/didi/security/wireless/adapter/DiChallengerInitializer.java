/*
 * Initializes the challenge library with the given Context; any Throwable it throws is caught and
 * discarded, so it never reaches callers.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;

import com.didichuxing.security.challenge.DiChallenge;

public class DiChallengerInitializer {
    public static void initChallenger(final Context context) {
        try {
            DiChallenge.init(context);
        } catch (Throwable th) {
        }
    }
}
