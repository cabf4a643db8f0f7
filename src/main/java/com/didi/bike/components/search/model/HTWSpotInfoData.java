/*
 * Holds the HTW confirm panel's content; viewType, one of the VIEW_TYPE constants, picks which
 * field group HTWSpotInfoConfirmView shows.
 */
package com.didi.bike.components.search.model;

public class HTWSpotInfoData {
    public static final int VIEW_TYPE_NONE = 0;
    public static final int VIEW_TYPE_DEST_FEE = 1;
    public static final int VIEW_TYPE_PARK_SPOT = 2;

    public String destFeeTitle;
    public String destFeeDesc;

    public String parkSpotTitle;
    public String parkSpotAddress;
    public String parkSpotImgUrl;
    public String parkSpotBtnTxt;

    public int viewType;
}
