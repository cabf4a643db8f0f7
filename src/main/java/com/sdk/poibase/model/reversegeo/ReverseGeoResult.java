package com.sdk.poibase.model.reversegeo;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * Answer of the reverse geocoding service: the places at a coordinate, nearest first.
 */
public class ReverseGeoResult extends HttpResultBase {

    public ArrayList<RpcPoi> rego_result;
    /** The city of the coordinate. */
    public int city_id = -1;
    public String city_name;

    @Override
    public String toString() {
        return "ReverseGeoResult{errno=" + errno + ", rego_result=" + rego_result + "}";
    }
}
