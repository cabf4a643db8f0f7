/*
 * Static device checks for the GPS checker: a provider-consistency test over last known locations,
 * a text test for mock locations, and native checks whose booleans are packed as "t"/"f" into a
 * map.
 */
package com.didi.security.gps;

import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticChecker {
    public static boolean hasInconsistentProvider(LocationManager lm) {
        boolean ret = false;
        List<String> providers = lm.getAllProviders();

        for (String provider : providers) {
            // The passive provider relays fixes from other providers, so its last location would
            // carry another provider's name and falsely trip the test.
            if (provider.equals("passive")) {
                continue;
            }

            Location loc = lm.getLastKnownLocation(provider);
            if (loc == null) {
                continue;
            }
            ReliableLocation rl = new ReliableLocation(loc);

            // Returns true at the first provider whose parsed name differs from the Location's own
            // provider or from the name asked for; e.g. asking "network" and parsing "gps" flags
            // it.
            if (rl.provider.equals(loc.getProvider()) == false ||
                rl.provider.equals(provider) == false) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    public static boolean isMockLocation(Location location) {
        // The match is case-sensitive and counts "mock" anywhere in the string form.
        if (location.toString().contains("mock")) {
            return true;
        }
        return false;
    }

    public static Map<String, Object> collectNativeChecks() {
        Map<String, Object> staticChecks = new HashMap<String, Object>();
        staticChecks.put("nativeTLCHE", (StaticChecker.nativeTLCHE()) ? "t" : "f");
        staticChecks.put("nativeTLGHE", (StaticChecker.nativeTLGHE()) ? "t" : "f");
        staticChecks.put("nativeTITFE", (StaticChecker.nativeTITFE()) ? "t" : "f");
        return staticChecks;
    }

    public native static boolean nativeTLCHE();
    public native static boolean nativeTLGHE();
    public native static boolean nativeTITFE();
    public native static boolean nativeCAST();
}
