package com.sdk.poibase.model.endInfor;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Parking near a destination, as the destination service gives it ("park_info").
 */
public class DestationParkInfor implements Serializable {

    public ArrayList<RpcPoi> parkList;
}
