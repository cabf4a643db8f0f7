/*
 * Operations an address-picking screen asks of its presenter: keyed setup, recommend and suggest
 * fetches, geocoding a pick, saving home or company, uploading, and logout handling.
 * AddressPresenter implements it.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;

public interface IAddressPresenter {
    public void setHashCode(int hashCode);

    public void getRecommendPoiList(AddressParam addressParam);

    public void onLogout(AddressParam addressParam);

    public void getSuggestPoiList(AddressParam addressParam, String query, boolean mansearch);

    public void getGeocodeResult(AddressParam addressParam, RpcPoi address);

    public void setCommonAddress(AddressParam addressParam, RpcPoi address);

    public void uploadPoi(AddressParam addressParam, RpcPoi address);
}
