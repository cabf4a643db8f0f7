package com.sdk.poibase.data.storage;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A place the user chose, as the first database version stored it; the place itself is kept under poi_key in AddressStore. Rows are moved to PoiBaseLibDataBaseEntityForRecNew once.
 */
@Entity
public class PoiBaseLibDataBaseEntityForRec {

    @Id(autoincrement = true)
    private Long id;
    private String poi_id;
    private String displayname;
    private String address;
    private int city_id;
    private String city_name;
    private String user_id;
    private String business_id;
    private int addressType;
    private int saveTime;
    private String poi_key;

    @Generated
    public PoiBaseLibDataBaseEntityForRec(Long id, String poi_id, String displayname, String address, int city_id, String city_name, String user_id, String business_id, int addressType, int saveTime, String poi_key) {
        this.id = id;
        this.poi_id = poi_id;
        this.displayname = displayname;
        this.address = address;
        this.city_id = city_id;
        this.city_name = city_name;
        this.user_id = user_id;
        this.business_id = business_id;
        this.addressType = addressType;
        this.saveTime = saveTime;
        this.poi_key = poi_key;
    }

    @Generated
    public PoiBaseLibDataBaseEntityForRec() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPoi_id() {
        return this.poi_id;
    }

    public void setPoi_id(String poi_id) {
        this.poi_id = poi_id;
    }

    public String getDisplayname() {
        return this.displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCity_id() {
        return this.city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return this.city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBusiness_id() {
        return this.business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public int getAddressType() {
        return this.addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public int getSaveTime() {
        return this.saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    public String getPoi_key() {
        return this.poi_key;
    }

    public void setPoi_key(String poi_key) {
        this.poi_key = poi_key;
    }
}
