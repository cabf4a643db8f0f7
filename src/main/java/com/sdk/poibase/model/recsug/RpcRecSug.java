package com.sdk.poibase.model.recsug;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the recommendation and suggestion services: recommended places, search results, home
 * and company, and tips.
 */
public class RpcRecSug extends HttpResultBase {

    public ArrayList<RpcPoi> rec_list;
    public ArrayList<RpcPoi> rec_poi_list;
    public ArrayList<RpcPoi> result;
    public RpcPoi home_poi;
    public RpcPoi company_poi;
    public String search_id;
    public int city_id = -1;
    public int countryId = -1;
    public String countryCode;
    public String lang;
    public String data_provider_logo;
    public TipsInfo tips_info;
    /** 1 when the user's history may be shown. */
    public int isSupportHistory;
    /** 1 when home and company are switched on. */
    public int homeCompanySwitch;
    /** When home and company were last changed on the server, in seconds. */
    public int updateTime;

    /** What tracking events of the list items carry. */
    public static class TrackParameterForChild implements Serializable {
        public String searchId;
        public int cityId;
        public String lang;
    }

    public TrackParameterForChild getTrackParameter() {
        TrackParameterForChild parameter = new TrackParameterForChild();
        parameter.searchId = search_id;
        parameter.cityId = city_id;
        parameter.lang = lang;
        return parameter;
    }
}
