/*
 * Pay option holding int icon and name values; the constructor leaves type at 0 and selected
 * false.
 */
package com.didi.bike.ebike.data.pay;

public class PayMethod {

    public int icon;
    public int name;
    public int type;
    public boolean selected;

    
    public PayMethod(int icon, int name) {
        this.icon = icon;
        this.name = name;
    }
}
