/*
 * Pairs a fixed code and type with either a label or a SettingOptionAction callback; each
 * constructor sets one of the two and leaves the other null.
 */
package com.quavinex.blackhorse.ui.settings.model;

public class SettingOption {

    public final int code;

    public final int type;

    public String label;

    public SettingOptionAction action;

    public SettingOption(int code, int type, String label) {

        this.code = code;

        this.type = type;

        this.label = label;

    }

    public SettingOption(int code, int type, SettingOptionAction action) {

        this.code = code;

        this.type = type;

        this.action = action;

    }

    public interface SettingOptionAction {

        void perform();

    }


}
