/*
 * Maps the config value stored under the "ofo" key to a Beatles container environment. "Mock",
 * "Stable", "OSim" and "Test" give DEV, "PreOnline" gives PRE, and any other value, null included,
 * gives RELEASE.
 */
package com.didi.ride.beatles;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.beatles.container.BeatlesEnvVersion;

public final class BeatlesEnvHelper {

    public static BeatlesEnvVersion getEnvVersion() {
        String env = BizServices.getConfig().getValue("ofo");
        BeatlesEnvVersion version = BeatlesEnvVersion.RELEASE;
        if(TextUtils.equals(env, "Mock") || TextUtils.equals(env, "Stable")
            || TextUtils.equals(env, "OSim") || TextUtils.equals(env, "Test")) {
            version = BeatlesEnvVersion.DEV;

        } else if(TextUtils.equals(env, "PreOnline")) {
            version = BeatlesEnvVersion.PRE;

        }
        return version;
    }
}
