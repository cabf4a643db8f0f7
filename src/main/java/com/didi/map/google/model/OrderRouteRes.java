/*
 * Gives one view over either a driver or a passenger route response, chosen by which constructor
 * ran, and isDriver sends every accessor to the matching response. Geometry is decoded from a base
 * point plus running sums of deltas. Missing data comes back as null for lists and text, 0 from
 * getEta, and -1 from getEtaOrNegative and getDistance. getRouteId builds on getRouteIds.
 */
package com.didi.map.google.model;

import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.didi.map.google.proto.OdPoint;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderRouteRes {
    /**
     * Fixed by the constructor, and the other response field stays null.
     */
    private boolean isDriver = true;
    private DriverOrderRouteRes driverRes;
    private MapPassengeOrderRouteRes passengerRes;

    public OrderRouteRes(DriverOrderRouteRes res) {
        isDriver = true;
        driverRes = res;
    }

    public OrderRouteRes(MapPassengeOrderRouteRes res) {
        isDriver = false;
        passengerRes = res;
    }

    public List<LatLng> getRoutePoints() {
        if (isDriver) {
            // Any non-empty routeGeos is accepted here, and only its first path is decoded.
            if (driverRes == null || null == driverRes.routeGeos || driverRes.routeGeos.size() <= 0) {
                return null;
            }
            return parsePoints(driverRes.routeGeos.get(0));
        } else {
            if (passengerRes == null) {
                return null;
            }
            // Passenger responses carry a single routePoints path, not a list.
            return parsePoints(passengerRes.routePoints);
        }
    }

    public String getDistanceText() {

        if (isDriver) {
            if (driverRes == null || driverRes.distance == null) {
                return null;
            }
            // Concatenating with an empty string turns the boxed distance into its decimal text,
            // so 1200 gives "1200".
            return "" + driverRes.distance;
        } else {
            if (passengerRes == null || passengerRes.distance == null) {
                return null;
            }
            return "" + passengerRes.distance;
        }

    }

    public int getEta() {
        if (isDriver) {
            if (driverRes == null || driverRes.eta == null) {
                return 0;
            }
            return driverRes.eta.intValue();
        } else {
            if (passengerRes == null || passengerRes.eta == null) {
                return 0;
            }
            return passengerRes.eta.intValue();
        }

    }

    /**
     * Same as getEta, except that a missing response or eta gives -1, so callers can tell absence
     * apart from a real zero.
     */
    public int getEtaOrNegative() {
        if (isDriver) {
            if (driverRes == null || driverRes.eta == null) {
                return -1;
            }
            return driverRes.eta.intValue();
        } else {
            if (passengerRes == null || passengerRes.eta == null) {
                return -1;
            }
            return passengerRes.eta.intValue();
        }

    }

    /**
     * -1 marks a missing response or distance, unlike getEta, which returns 0.
     */
    public int getDistance() {

        if (isDriver) {
            if (driverRes == null || driverRes.distance == null) {
                return -1;
            }
            return driverRes.distance.intValue();
        } else {
            if (passengerRes == null || passengerRes.distance == null) {
                return -1;
            }
            return passengerRes.distance.intValue();
        }

    }

    public List<OdPoint> getOdPoints() {
        if (isDriver) {
            // Driver responses have no origin and destination points, so the result is always null
            // for them.
            return null;
        } else {
            if (passengerRes == null || passengerRes.odPoints == null) {
                return null;
            }
            return passengerRes.odPoints;
        }
    }

    /**
     * Driver responses return their routeIds list as is, which may itself be null. A passenger's
     * single routeId is wrapped in a one-element immutable list.
     */
    public List<Long> getRouteIds() {
        if (isDriver) {
            if (driverRes != null) {
                return driverRes.routeIds;
            }
        } else {
            if (passengerRes != null) {
                return Collections.singletonList(passengerRes.routeId);
            }
        }
        return null;
    }

    /**
     * Returns the first id from getRouteIds, or null when that list is null or empty.
     */
    public Long getRouteId() {
        List<Long> routeIds = getRouteIds();
        if (routeIds != null && routeIds.size() > 0) {
            return routeIds.get(0);
        }
        return null;
    }

    /**
     * A null path gives null rather than an empty list, and a null base skips the first point.
     * Example: a base lat of 3990000 gives 39.9, then a dlat of 500 adds 5 to the sum, giving
     * 39.90005.
     */
    private List<LatLng> parsePoints(final DiffGeoPoints path) {
        if (null == path) {
            return null;
        }
        List<LatLng> list = new ArrayList<LatLng>();
        DoublePoint base = null;
        List<Integer> dlats = null;
        List<Integer> dlngs = null;
        double baseLat = 0.0;
        double accuLat = 0.0;
        double baseLng = 0.0;
        double accuLng = 0.0;
        if (path != null) {
            base = path.base;
            if (base != null) {
                baseLat = base.lat.floatValue();
                baseLng = base.lng.floatValue();
                accuLat = baseLat;
                accuLng = baseLng;

                LatLng point = new LatLng(accuLat / 100000.0, accuLng / 100000.0);
                list.add(point);
            }

            dlats = path.dlats;
            dlngs = path.dlngs;

            // Missing or unequal delta lists leave only the base point.
            if (dlats != null && dlngs != null && dlats.size() == dlngs.size()) {
                for (int j = 0; j < dlats.size(); j++) {
                    accuLat += (double) dlats.get(j).intValue() / 100.0;
                    accuLng += (double) dlngs.get(j).intValue() / 100.0;
                    LatLng point = new LatLng(accuLat / 100000.0, accuLng / 100000.0);
                    list.add(point);
                }
            }
        }
        return list;
    }


    /**
     * Returns placeholder text when the chosen response is absent; otherwise it returns the
     * response's own msg, which may be null.
     */
    public String getMsg() {

        if (isDriver) {
            if (driverRes == null) {
                return "responce==null";
            }
            return driverRes.msg;
        } else {

            if (passengerRes == null) {
                return "responce==null";
            }
            return passengerRes.msg;
        }

    }
}
