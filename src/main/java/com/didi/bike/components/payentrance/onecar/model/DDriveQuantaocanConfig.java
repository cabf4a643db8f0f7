/*
 * Serializable data holder for one selectable option: its checked state, texts, tip, icon URLs, a
 * link for the description and a listener that receives check changes.
 */
package com.didi.bike.components.payentrance.onecar.model;

import java.io.Serializable;

public class DDriveQuantaocanConfig implements Serializable {
    public boolean isSelected;

    public CharSequence title;
    public CharSequence desc;

    public CharSequence value;

    public boolean isShowTip;

    public String tipMessage;

    public String payPageIcon;

    public String topIconUrl;

    public OncheckedListener listener;

    public interface OncheckedListener {
        void onchecked(boolean isCheck);
    }

    public String descJumpUrl;


}
