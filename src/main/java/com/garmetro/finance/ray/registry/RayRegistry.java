package com.garmetro.finance.ray.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pay SDKs that started in this process, by name, with their versions.
 */
public class RayRegistry {

    private static final Map<String, String> SDK_VERSIONS = new ConcurrentHashMap<>();

    /** A null version is kept as an empty one. */
    public static void register(String sdkName, String version) {
        if (sdkName != null) {
            SDK_VERSIONS.put(sdkName, version == null ? "" : version);
        }
    }
}
