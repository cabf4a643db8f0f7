package com.didi.raven.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The config keys that are copied from an app's config into each record.
 */
public class RavenConfigKey {
    public static final List<String> configKeyList = new ArrayList<>(ReservedKeys.keys);
}
