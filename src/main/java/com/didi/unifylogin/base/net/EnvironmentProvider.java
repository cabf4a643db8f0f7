package com.didi.unifylogin.base.net;

/**
 * Asked by the login SDK for the environment each time it builds a request.
 */
public interface EnvironmentProvider {
    LoginEnvironment getEnvironment();
}
