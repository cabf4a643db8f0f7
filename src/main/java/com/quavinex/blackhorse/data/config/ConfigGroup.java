package com.quavinex.blackhorse.data.config;

import java.util.List;

/**
 * One business of the home page: its type (count), name (title), image (subtitle), function
 * buttons (entries) and whether it is shown.
 */
public class ConfigGroup {

    public int count;

    public String title;

    public String subtitle;

    public List<ConfigEntry> entries;

    public boolean visible;
}
