/*
 * Plain data holder for one card entry with its text fields.
 */
package com.didi.ride.component.cardinfo.model;

public class CardInfo {
    public String cardName;
    public String cardTip;
    public String cardType;
    public String cardNo;
    public String title;
    public String subtitle;
}
