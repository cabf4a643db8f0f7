// Stand-in for the GPS checker's native hook (a host: the native library is not in this build):
// the hook cannot be installed, so nativeHook answers 0 (not installed) and no location bytes are
// captured.
package com.didi.security.gps.chook;

public class Hooker {

    /** Installs the hook; 0 when it could not be. */
    public int nativeHook() {
        return 0;
    }

    /** The last location the hook captured, as parcel bytes; null when none was. */
    public static byte[] getB() {
        return null;
    }
}
