// Replacement for the didihttp client's host name verifier under its obfuscated name.
package didihttp.internal.f;

import didihttp.internal.tls.OkHostnameVerifier;

public final class d {
    public static final OkHostnameVerifier a = OkHostnameVerifier.INSTANCE;

    private d() {
    }
}
