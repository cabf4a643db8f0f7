package com.sdk.poibase.model.startpoint;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The start points recommended for one car type ("poi_site").
 */
public class CarTypeStartPointInfo implements Serializable {

    public String carType;
    public ArrayList<RpcPoi> recStartPoints;
}
