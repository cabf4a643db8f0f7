/*
 * Holds a device's ABIs, locales, features, GL extensions, screen density and SDK level, with Gson
 * annotations mapping each field to its JSON key, and lets callers put extra locales in front of
 * the existing ones.
 */
package com.didi.ride.playcore.compat.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class DeviceSpec {
    @SerializedName("supportedAbis")
    private String[] supportedAbis;
    @SerializedName("supportedLocales")
    private String[] supportedLocales;
    @SerializedName("deviceFeatures")
    private String[] deviceFeatures;
    @SerializedName("glExtensions")
    private String[] glExtensions;
    @SerializedName("screenDensity")
    private int screenDensity;
    @SerializedName("sdkVersion")
    private int sdkVersion;

    public DeviceSpec(String[] supportedAbis, String[] supportedLocales, String[] deviceFeatures,
            String[] glExtensions, int screenDensity, int sdkVersion) {
        this.supportedAbis = supportedAbis;
        this.supportedLocales = supportedLocales;
        this.deviceFeatures = deviceFeatures;
        this.glExtensions = glExtensions;
        this.screenDensity = screenDensity;
        this.sdkVersion = sdkVersion;
    }

    /**
     * Builds the new array as the given languages followed by the current locales, keeping
     * duplicates; e.g. current ["en"] plus given ["fr"] gives ["fr", "en"]. The passed list itself
     * is extended and its contents become the new array.
     */
    public void addSupportedLocales(List<String> languages) {
        languages.addAll(Arrays.asList(this.supportedLocales));
        this.supportedLocales = languages.toArray(new String[0]);
    }
}
