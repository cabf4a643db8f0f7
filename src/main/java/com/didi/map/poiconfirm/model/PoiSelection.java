/*
 * Records the POI the user chose, whether it was recommended, and a source string. Recommended and
 * source are fixed at construction, while the POI, address and fence can be set afterwards.
 */
package com.didi.map.poiconfirm.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

/**
 * poi选择对象
 *
 */
public class PoiSelection {

    private RpcPoi poi;
    private boolean recommended;
    private String source;
    private String address;
    private FenceInfo fence;

    /**
     * Address and fence stay null until their setters are called.
     */
    public PoiSelection(RpcPoi pChoosePoi, boolean pRecommended, String pSource) {
        this.poi = pChoosePoi;
        this.recommended = pRecommended;
        this.source = pSource;
    }

    public RpcPoi getPoi() {
        return poi;
    }

    public void setPoi(RpcPoi pPoi) {
        poi = pPoi;
    }


    public boolean isRecommended() {
        return recommended;
    }

    public String getSource() {
        return source;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String pAddress) {
        this.address = pAddress;
    }

    public void setFence(FenceInfo pFence) {
        this.fence = pFence;
    }
}
