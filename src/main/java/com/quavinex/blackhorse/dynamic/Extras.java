/*
 * Holds the shared string keys of the dynamic package: the Intent and argument keys that carry a
 * destination id and its args, and two preference-related constants.
 */
package com.quavinex.blackhorse.dynamic;

/**
 * Navigation extras.
 *
 */
class Extras {
    static final String DFM_PREFS_NAME = "dfm-launch-record";
    static final String KEY_NAVIGATED = "dfn:navigated";
    static final String EXTRA_DESTINATION_ID =
            "com.quavinex.blackhorse.dynamic:destinationId";
    static final String EXTRA_DESTINATION_ARGS =
            "com.quavinex.blackhorse.dynamic:destinationArgs";

    private Extras() {}
}
