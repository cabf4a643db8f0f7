/*
 * Plain data holder for the texts and icon resource id of the red packet card.
 */
package com.didi.bike.components.oforedpacket.model;

public class RedPacketInfo {
    public String title;
    public String firstTip;
    public String secondTip;
    public String thirdTip;
    public String buttonText;
    public int iconRes;
}
