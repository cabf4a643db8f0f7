/*
 * Shared defaults: the accepted URL schemes, thread pool sizes scaled by CPU count, and a debug
 * flag.
 */
package com.didichuxing.foundation.net.rpc.http;

/* package */ interface Constants {

    String PROTOCOL_HTTP = "http";

    String PROTOCOL_HTTPS = "https";

    String[] SUPPORTED_SCHEMES = {
            PROTOCOL_HTTP,
            PROTOCOL_HTTPS
    };

    int NCPU = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 CPUs this gives a core size of 9, a queue capacity of 13 and a maximum of 17.
     */
    int CORE_POOL_SIZE = 2 * NCPU + 1;

    int BLOCKING_QUEUE_CAPACITY = 3 * NCPU + 1;

    int MAXIMUM_POOL_SIZE = 4 * NCPU + 1;

    int KEEP_ALIVE = 1;

    boolean DEBUGGABLE = Build.VERSION.endsWith("-SNAPSHOT");
}
