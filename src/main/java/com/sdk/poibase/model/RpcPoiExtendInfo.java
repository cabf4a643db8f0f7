package com.sdk.poibase.model;

import com.sdk.poibase.model.dropoff.DropOffUpSideDesc;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import com.sdk.poibase.model.poi.AddressAttribute;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extra texts of a place for the start point and drop-off cards.
 */
public class RpcPoiExtendInfo implements Serializable {

    public String bubble_desc;
    /** The raw tag of the place in the poi service. */
    public String rawtag;
    /** 1 when the place was chosen in advance and is drawn as pre-selected. */
    public int isPreSelected;
    public String start_bottom_side_desc;
    public String start_right_side_desc;
    public String start_parking_property;
    public DropOffCardInfo dropOffCardInfo;
    /** The bottom card of a destination point, of the same two lines as the drop-off card. */
    public DropOffCardInfo endBottomCardInfo;
    public DropOffUpSideDesc dropOffUpSideDesc;
    public StartBubbleInfo startBubbleInfo;
    /** The bubble over a drop-off point, laid out as the start point's. */
    public StartBubbleInfo dropOffBubbleInfo;
    /** The link shown beside the place (e.g. to its route), with its text. */
    public JumpInfo jumpInfo;
    /** 1 when choosing the place opens the drop-off confirm page. */
    public int enableEnterConfirmDropOffPage;
    /** The transit lines that serve the place. */
    public ArrayList<String> transitList;
    /** "1" for a place that the user operated on (chose or saved). */
    public String pointOpType;
    /** Coloured parts of the display name. */
    public ArrayList<AddressAttribute> displayname_attribute;
    public String distance;
    /** The icon at the left of the place in the lists. */
    public String poi_left_icon;
    /** The icon at the left of a suggestion row. */
    public String pre_logo_url;
    /** The business district shown before the address in a suggestion row. */
    public String business_district;
    /** Coloured parts of the address. */
    public ArrayList<AddressAttribute> address_attribute;
    /** The text of the drop-off entrance at the right of a suggestion row. */
    public String drop_Off_right_side_desc;

    /** The texts above and below the drop-off card. */
    public static class DropOffCardInfo implements Serializable {
        public ContentAndColor cardTop;
        public ContentAndColor cardBottom;
    }

    /** A link of a place: its text. */
    public static class JumpInfo implements Serializable {
        public String content;
    }
}
