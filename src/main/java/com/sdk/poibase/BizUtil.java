package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * Helpers of the unified POI requests.
 */
final class BizUtil {

    /** The address types of {@link PoiSelectParam#addressType} for home and company. */
    private static final int ADDRESS_TYPE_HOME = 3;
    private static final int ADDRESS_TYPE_COMPANY = 4;

    /** The common_type values of the common-address requests. */
    private static final int COMMON_TYPE_HOME = 1;
    private static final int COMMON_TYPE_COMPANY = 2;
    private static final int COMMON_TYPE_COLLECTION = 3;

    private BizUtil() {
    }

    /**
     * Copies the answer's country and language onto every place of the given lists (and their
     * sub-places), which the server sends only once per answer.
     */
    @SafeVarargs
    static void insertCountryInfoToRecSugPoi(int countryId, String countryCode, String lang,
            List<RpcPoi>... lists) {
        for (List<RpcPoi> list : lists) {
            insert(countryId, countryCode, lang, list);
        }
    }

    private static void insert(int countryId, String countryCode, String lang, List<RpcPoi> list) {
        if (list == null) {
            return;
        }
        for (RpcPoi poi : list) {
            if (poi == null) {
                continue;
            }
            poi.lang = lang;
            if (poi.base_info != null) {
                poi.base_info.countryId = countryId;
                poi.base_info.countryCode = countryCode;
            }
            insert(countryId, countryCode, lang, poi.sub_poi_list);
        }
    }

    /** The common_type of the address that the select page edits. */
    static int getCommonType(PoiSelectParam param) {
        if (param.addressType == ADDRESS_TYPE_HOME) {
            return COMMON_TYPE_HOME;
        }
        if (param.addressType == ADDRESS_TYPE_COMPANY) {
            return COMMON_TYPE_COMPANY;
        }
        return COMMON_TYPE_COLLECTION;
    }
}
