/*
 * Mutable holder for one top-up method row; flags default to unchecked, enabled, not highlighted
 * and not dismissed.
 */
package com.didi.sdk.global.balance.model;

@Deprecated
public class TopUpMethodItem {

    public int type;
    public String name;
    public String icon;
    public String tag;
    public boolean checked = false;
    public boolean enabled = true;
    public boolean highlighted = false;
    public String mainDesc;
    public String subDesc;
    public boolean dismissed = false;

}
