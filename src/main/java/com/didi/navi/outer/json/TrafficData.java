/*
 * Pairs raw bytes with their traffic statuses and a route id; traffics starts as an empty list and
 * trafficsRouteId as null.
 */
package com.didi.navi.outer.json;

import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;

//用于保存PB解析数据
public class TrafficData {
	public byte[] rgdata;
	public ArrayList<RouteGuidanceTrafficStatus> traffics = new ArrayList<RouteGuidanceTrafficStatus>();
	public String trafficsRouteId = null;
}
