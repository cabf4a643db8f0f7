package com.sdk.poibase.model.scene;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

/**
 * Answer of the scene service: the user's home and company, whether they are switched on (1) and
 * when they were last changed, in seconds.
 */
public class SceneDataInfo extends HttpResultBase {

    public int homeCompanySwitch;
    public int updateTime;
    private RpcPoi homePoi;
    private RpcPoi companyPoi;

    public RpcPoi getHomePoi() {
        return homePoi;
    }

    public void setHomePoi(RpcPoi homePoi) {
        this.homePoi = homePoi;
    }

    public RpcPoi getCompanyPoi() {
        return companyPoi;
    }

    public void setCompanyPoi(RpcPoi companyPoi) {
        this.companyPoi = companyPoi;
    }
}
