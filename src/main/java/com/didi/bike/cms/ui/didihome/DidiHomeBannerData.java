package com.didi.bike.cms.ui.didihome;

/**
 * What a home banner shows: the left image, the centre and right texts, and the link a tap opens.
 */
public class DidiHomeBannerData {
    public String img;
    public String text;
    public String textRight;
    public String jumpLink;
}
