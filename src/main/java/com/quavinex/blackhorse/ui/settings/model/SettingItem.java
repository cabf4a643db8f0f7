/*
 * Holds one mutable settings row whose id and title are fixed at construction; subtitle, checked,
 * level and the SettingItemAction callback can be reassigned later.
 */
package com.quavinex.blackhorse.ui.settings.model;

public class SettingItem {

    public final int id;

    public final String title;

    public String subtitle;

    public boolean checked;

    public int level;

    public SettingItemAction action;


    /**
     * Text-only row: checked stays false, level 0 and action null.
     */
    public SettingItem(int id, String title, String subtitle) {

        this.id = id;

        this.title = title;

        this.subtitle = subtitle;

    }

    public SettingItem(int id, String title, int level, boolean checked, SettingItemAction action) {

        this.id = id;

        this.title = title;

        this.checked = checked;

        this.level = level;

        this.action = action;
    }

    public interface SettingItemAction {

        void perform();

    }

}
