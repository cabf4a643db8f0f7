/*
 * Bridges the common LatLng model and the engine's LatLng for the geometry routines in
 * PolygonUtils. Each method copies its inputs point by point into new engine LatLng objects, calls
 * the engine routine, and copies the output back into new common LatLng lists. Null inputs are
 * treated as empty, and a null engine result yields an empty list instead of null.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.model.LatLng;
import com.didi.map.common.utils.PolygonUtils;

import java.util.ArrayList;
import java.util.List;

public class PolygonConverterUtils {

    /**
     * The rule value goes to PolygonUtils.clip unchanged. The output has one inner list per
     * polygon the engine returns, and a null inner list becomes an empty list rather than being
     * skipped, so the sizes match. For example, an engine result of [[a,b,c], null] becomes
     * [[a',b',c'], []].
     */
    public static List<List<LatLng>> clip(List<LatLng> subjectLatLngs,
        List<LatLng> clipLatLangs, int rule) {

        List<com.didi.map.outer.model.LatLng> subjectLatLngs1 = new ArrayList<>();
        List<com.didi.map.outer.model.LatLng> clipLatLangs1 = new ArrayList<>();

        // A null subject or clip list is passed on as an empty list instead of failing here.
        if (subjectLatLngs != null) {
            for (LatLng latLng : subjectLatLngs) {
                subjectLatLngs1.add(new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude));
            }
        }

        if (clipLatLangs != null) {
            for (LatLng latLng : clipLatLangs) {
                clipLatLangs1.add(new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude));
            }
        }

        List<List<LatLng>> result = new ArrayList<>();
        List<List<com.didi.map.outer.model.LatLng>> pointList = PolygonUtils.clip(subjectLatLngs1,
                clipLatLangs1, rule);

        if (pointList != null) {

            for (List<com.didi.map.outer.model.LatLng> mList : pointList) {

                List<LatLng> subResult = new ArrayList<>();

                if (mList != null) {

                    for (com.didi.map.outer.model.LatLng latLng : mList) {
                        subResult.add(new LatLng(latLng.latitude, latLng.longitude));
                    }
                }
                result.add(subResult);
            }
        }
        return result;
    }


    /**
     * A null center returns an empty list without calling the engine. The radius is passed through
     * unchanged, and a null engine result also gives an empty list.
     */
    public static List<LatLng> generateCirclePoints(LatLng center, float radius) {
        if (center == null) {
            return new ArrayList<>();
        }
        com.didi.map.outer.model.LatLng latLng = new com.didi.map.outer.model.LatLng(center.latitude, center.longitude);
        List<com.didi.map.outer.model.LatLng> pointList = PolygonUtils.generateCirclePoints(latLng, radius);

        List<LatLng> result = new ArrayList<>();

        if (pointList != null) {
            for (com.didi.map.outer.model.LatLng latLng1 : pointList) {
                result.add(new LatLng(latLng1.latitude, latLng1.longitude));
            }
        }
        return result;
    }
}
