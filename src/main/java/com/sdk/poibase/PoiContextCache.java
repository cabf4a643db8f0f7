package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * Keeps the country, language and places of the last POI answer, so that the next requests and
 * pages can start from them.
 */
public final class PoiContextCache {

    private static int countryId = -1;
    private static String countryCode;
    private static String lang;
    private static ArrayList<RpcPoi> recommendPois;
    private static ArrayList<RpcPoi> resultPois;
    private static ArrayList<RpcPoi> recDestinations;

    private PoiContextCache() {
    }

    /** From a recommend, text search or geocode answer. */
    public static synchronized void cache(int countryId, String countryCode, String lang,
            ArrayList<RpcPoi> recommendPois, ArrayList<RpcPoi> resultPois) {
        PoiContextCache.countryId = countryId;
        PoiContextCache.countryCode = countryCode;
        PoiContextCache.lang = lang;
        PoiContextCache.recommendPois = recommendPois;
        PoiContextCache.resultPois = resultPois;
    }

    /** From a start point (stations) answer, which carries no language. */
    public static synchronized void cacheStations(int countryId, String countryCode, ArrayList<RpcPoi> resultPois,
            ArrayList<RpcPoi> recStartPoints, ArrayList<RpcPoi> recDestinations) {
        PoiContextCache.countryId = countryId;
        PoiContextCache.countryCode = countryCode;
        PoiContextCache.resultPois = resultPois;
        PoiContextCache.recommendPois = recStartPoints;
        PoiContextCache.recDestinations = recDestinations;
    }
}
