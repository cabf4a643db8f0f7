package com.sdk.poibase.data.storage;

/**
 * A row of the first POI table as the second generation of the store reads it:
 * {@link PoiBaseLibDataBaseEntityForRec} under the second generation's names.
 */
public class PoiRecord extends PoiBaseLibDataBaseEntityForRec {

    /** The address type: 1 a start, 2 a destination. */
    public int getType() {
        return getAddressType();
    }

    public String getPoiId() {
        return getPoi_id();
    }

    public String getName() {
        return getDisplayname();
    }

    public int getCityId() {
        return getCity_id();
    }

    public String getUserId() {
        return getUser_id();
    }

    public String getBusinessId() {
        return getBusiness_id();
    }

    /** The stored place, as the text the home and company provider reads. */
    public String getPoiData() {
        return getPoi_key();
    }
}
