package com.sdk.poibase.data.storage;

/**
 * A row of the second POI table as the second generation of the store writes and reads it:
 * {@link PoiBaseLibDataBaseEntityForRecNew} under the second generation's names.
 */
public class PoiRecordEntity extends PoiBaseLibDataBaseEntityForRecNew {

    /** The address type: 1 a start, 2 a destination. */
    public int getType() {
        return getAddressType();
    }

    public void setType(int type) {
        setAddressType(type);
    }

    public String getPoiId() {
        return getPoi_id();
    }

    public void setPoiId(String poiId) {
        setPoi_id(poiId);
    }

    public String getName() {
        return getDisplayname();
    }

    public void setName(String name) {
        setDisplayname(name);
    }

    public int getCityId() {
        return getCity_id();
    }

    public void setCityId(int cityId) {
        setCity_id(cityId);
    }

    public String getUserId() {
        return getUser_id();
    }

    public void setUserId(String userId) {
        setUser_id(userId);
    }

    public String getBusinessId() {
        return getBusiness_id();
    }

    public void setBusinessId(String businessId) {
        setBusiness_id(businessId);
    }

    public String getLanguage() {
        return getLang();
    }

    public void setLanguage(String language) {
        setLang(language);
    }

    /** The place as JSON (an RpcPoi). */
    public String getPoiJson() {
        return getRpc_content();
    }

    public void setPoiJson(String poiJson) {
        setRpc_content(poiJson);
    }
}
