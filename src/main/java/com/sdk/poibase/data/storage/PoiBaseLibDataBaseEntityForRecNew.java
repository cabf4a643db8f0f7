package com.sdk.poibase.data.storage;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A place the user chose, with its full RpcPoi as JSON (rpc_content), its language and its sync status (0 waits for upload, 1 synced, 2 to delete).
 */
@Entity
public class PoiBaseLibDataBaseEntityForRecNew {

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
    private String rec_id;
    private String lang;
    private int status;
    private String rpc_content;

    @Generated
    public PoiBaseLibDataBaseEntityForRecNew(Long id, String poi_id, String displayname, String address, int city_id, String city_name, String user_id, String business_id, int addressType, int saveTime, String rec_id, String lang, int status, String rpc_content) {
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
        this.rec_id = rec_id;
        this.lang = lang;
        this.status = status;
        this.rpc_content = rpc_content;
    }

    @Generated
    public PoiBaseLibDataBaseEntityForRecNew() {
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

    public String getRec_id() {
        return this.rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRpc_content() {
        return this.rpc_content;
    }

    public void setRpc_content(String rpc_content) {
        this.rpc_content = rpc_content;
    }
}
