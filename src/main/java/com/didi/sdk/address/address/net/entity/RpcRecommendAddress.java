/*
 * Gson-decoded reply to the address recommendation call, holding errno, a search id, a language
 * and the addrlist addresses. getResult copies searchId and language onto every non-null Address
 * in the list and then returns the same list, so each recommended address carries the search that
 * produced it.
 */
package com.didi.sdk.address.address.net.entity;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RpcRecommendAddress implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("searchid")
    public String searchId;

    @SerializedName("lang")
    public String language;

    @SerializedName("addrlist")
    private ArrayList<Address> result;

    public ArrayList<Address> getResult() {
        // The tagging repeats on each call and changes the shared Address objects in place.
        attachSearchInfo(result, searchId, language);
        return result;
    }

    private void attachSearchInfo(ArrayList<Address> list, String searchId, String language) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        for (Address address : list) {
            if (address != null) {
                address.searchId = searchId;
                address.language = language;
            }
        }
    }

    @Override
    public String toString() {
        return "RpcRecommendAddress{" +
                "errno=" + errno +
                ", searchId='" + searchId + '\'' +
                ", language='" + language + '\'' +
                ", result=" + result +
                '}';
    }
}
