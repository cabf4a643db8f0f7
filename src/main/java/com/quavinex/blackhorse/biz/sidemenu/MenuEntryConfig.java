/*
 * Plain mutable record of four int fields and an enabled flag, all public; the four-argument
 * constructor leaves extra at the Java int default of 0.
 */
package com.quavinex.blackhorse.biz.sidemenu;

public class MenuEntryConfig {

    public int level;

    public int count;

    public int total;

    public int extra;

    public boolean enabled;

    public MenuEntryConfig(int level, int count, int total, boolean enabled){
        this.level = level;
        this.count = count;
        this.total = total;
        this.enabled= enabled;
    }

    public MenuEntryConfig(int level, int count, int total, int extra, boolean enabled){
        this.level = level;
        this.count = count;
        this.total = total;
        this.enabled= enabled;
        this.extra = extra;
    }
}
