package com.quavinex.blackhorse.data.config;

/**
 * One function button of a home business: its text (key), its link (value) and whether it needs
 * a login (enabled).
 */
public class ConfigEntry {

    public String key;

    public String value;

    public boolean enabled;
}
