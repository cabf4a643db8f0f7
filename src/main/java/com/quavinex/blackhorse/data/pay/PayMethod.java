/*
 * Holds one payment option as two ints for icon and name, plus selection state, type and channel
 * flags.
 */
package com.quavinex.blackhorse.data.pay;

public class PayMethod {
    public int icon;
    public int name;
    public boolean selected;
    public int type;

    //black-channel
    public boolean blackChannel;
    public String blackChannelContent;


    public PayMethod(int icon, int name) {
        this.icon = icon;
        this.name = name;
    }
}
