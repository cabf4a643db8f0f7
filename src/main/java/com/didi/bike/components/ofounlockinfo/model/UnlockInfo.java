/*
 * Holds the password and tip texts the unlock panel shows.
 */
package com.didi.bike.components.ofounlockinfo.model;

public class UnlockInfo {
    public String passwordTitle;
    public String password;
    public CharSequence mainTip;
    public CharSequence tip;
}
