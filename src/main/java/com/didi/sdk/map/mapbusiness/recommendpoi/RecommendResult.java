/*
 * Response body for a recommended-pickup request, mapped from JSON by the Gson SerializedName keys
 * onto a subclass of RpcBase. getAddressList copies the response's searchId onto each returned
 * Address before handing out the list. Reading addressList directly skips that step.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Description: 推荐上车点返回
 **/
public class RecommendResult extends RpcBase {

    public static int PUSHTOP_NONE = 0; // 无变化
    public static int PUSHTOP_INPUT = 1; // 输入框提示
    public static int PUSHTOP_BUBBLE = 2; // 气泡推招

    /**
     * Expected to hold one of the PUSHTOP_ constants, but the value comes straight from JSON and
     * nothing here checks it.
     */
    @SerializedName("pushtop")
    public int pushtop; // 0 无变化， 1 输入框提示， 2 气泡和头部提示
    @SerializedName("searchid")
    public String searchId;
    @SerializedName("requesttime")
    public String requestTime;
    @SerializedName("lang")
    public String language;
    @SerializedName("addrlist")
    public ArrayList<Address> addressList;

    /**
     * Writes searchId into every non-null address on each call and returns the same list, not a
     * copy, so caller changes show up here. A null or empty list is returned unchanged.
     */
    public ArrayList<Address> getAddressList() {

        addSearchId(addressList, searchId);

        return addressList;
    }

    private void addSearchId(ArrayList<Address> addrList, String searchId) {
        if (CollectionUtil.isEmpty(addrList)) return;
        for (Address address : addrList) {
            if (address == null) continue;
            address.searchId = searchId;
        }
    }

    @Override
    public String toString() {
        return "RecommendResult{" +
                "pushtop=" + pushtop +
                ", searchId='" + searchId + '\'' +
                ", requestTime='" + requestTime + '\'' +
                ", language='" + language + '\'' +
                ", addressList=" + addressList +
                '}';
    }
}
