package com.sdk.poibase.model.startpoint;

import com.sdk.poibase.model.RpcPoiBaseInfoTag;

import java.io.Serializable;

/**
 * The bubble over a start point: its icon and the labels above and below.
 */
public class StartBubbleInfo implements Serializable {

    public String bubbleIcon;
    public RpcPoiBaseInfoTag bubbleTop;
    public RpcPoiBaseInfoTag bubbleBottom;
}
