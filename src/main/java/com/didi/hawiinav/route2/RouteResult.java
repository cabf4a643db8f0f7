/*
 * Route-request result with a flag, names, tags, a summary, a car info reference, and main and
 * alternative lists of indexed spots. equals compares the flag, type, category, text tags, summary
 * and key, then both spot lists pair by pair; carInfo and fromCache take no part.
 */
package com.didi.hawiinav.route2;

import com.didi.hawiinav.core.model.car.CarInfo;

import java.util.ArrayList;

public class RouteResult extends RouteBase {
    /**
     * The String fields here start empty rather than null, and equals calls equals on them
     * directly.
     */
    public int routeFlag = 0;
    public String routeName = "";
    public String routeTag = "";
    public int routeType;
    public boolean fromCache = false;
    public String sourceTag = "";
    public String targetTag = "";
    public String summary = "";
    public ArrayList<IndexedRouteSpot> mainSections;
    public ArrayList<IndexedRouteSpot> altSections;
    private CarInfo carInfo;

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    @Override
    public boolean equals(Object o) {
        // For null or a non-RouteResult, the RouteBase equality decides.
        if (o == null || !(o instanceof RouteResult)) {
            return super.equals(o);
        }
        RouteResult other = (RouteResult) o;
        if (other.routeFlag != this.routeFlag) {
            return false;
        }
        if (other.routeType != this.routeType) {
            return false;
        }
        if (other.category != this.category) {
            return false;
        }
        if (!other.summary.equals(this.summary)) {
            return false;
        }
        if (!other.routeTag.equals(this.routeTag)) {
            return false;
        }
        if (!other.targetTag.equals(this.targetTag)) {
            return false;
        }
        if (!other.sourceTag.equals(this.sourceTag)) {
            return false;
        }
        if (!other.key.equals(this.key)) {
            return false;
        }
        // The main lists are compared only when both sides have one; if either side is null, these
        // lists take no part.
        if (other.mainSections != null && this.mainSections != null) {
            if (other.mainSections.size() != this.mainSections.size()) {
                return false;
            }
            for (int i = 0; i < other.mainSections.size(); i++) {
                IndexedRouteSpot tmpSpot = other.mainSections.get(i);
                IndexedRouteSpot mySpot = this.mainSections.get(i);
                // Two null slots at the same position match; a null against a non-null does not.
                if (tmpSpot == null && mySpot == null) {
                    continue;
                }
                if (tmpSpot == null || mySpot == null) {
                    return false;
                }
                // The address is checked first, then RouteSpot.equals, which checks address, code
                // and position again.
                if (tmpSpot.address.equals(mySpot.address) && tmpSpot.equals(mySpot)) {
                    continue;
                } else {
                    return false;
                }
            }
        }
        // Same rule as the main list: the alternative lists are compared only when both are
        // non-null.
        if (other.altSections != null && this.altSections != null) {
            if (other.altSections.size() != this.altSections.size()) {
                return false;
            }
            for (int i = 0; i < other.altSections.size(); i++) {
                IndexedRouteSpot tmpSpot = other.altSections.get(i);
                IndexedRouteSpot myAltSpot = this.altSections.get(i);
                if (tmpSpot == null && myAltSpot == null) {
                    continue;
                }
                if (tmpSpot == null || myAltSpot == null) {
                    return false;
                }
                if (tmpSpot.address.equals(myAltSpot.address) && tmpSpot.equals(myAltSpot)) {
                    continue;
                } else {
                    return false;
                }
            }
        }
        // Reached when every compared field and list has matched.
        return true;
    }
}
