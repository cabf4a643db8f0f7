package com.didi.one.login.net;

/**
 * The host's debug setting of the passport environment; LoginAPI picks the passport host by it.
 */
public interface DevModeListener {

    enum LoginEnvironment {
        Release,
        PreRelease,
        Debug,
        Undefine
    }

    LoginEnvironment getEnvironment();
}
