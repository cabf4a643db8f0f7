package com.didi.onehybrid;

/**
 * An app's addition to the web container: the text that it appends to the user agent.
 */
public abstract class FusionPlugin {

    /**
     * Appended to the default user agent after a space; null appends nothing.
     */
    public String getUserAgentSuffix() {
        return null;
    }
}
