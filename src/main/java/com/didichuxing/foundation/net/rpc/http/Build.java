/*
 * Maven-style coordinates of this library; Constants checks VERSION for a "-SNAPSHOT" suffix.
 */
package com.didichuxing.foundation.net.rpc.http;

public final class Build {

    public static final String GROUP_ID = "com.didichuxing.foundation";

    public static final String ARTIFACT_ID = "http";

    public static final String VERSION = "3.0.0.5-TO-RABBIT";
}
