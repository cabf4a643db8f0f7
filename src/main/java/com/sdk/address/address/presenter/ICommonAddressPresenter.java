/*
 * Load, cached-read and delete calls for a common-address list screen; CommonAddressPresenter
 * implements them.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;

public interface ICommonAddressPresenter {
    public void getCommonAdderss(AddressParam addressParam);

    public void deleteCommonAdderss(AddressParam addressParam, String name);

    public void getCommonAdderssCache(AddressParam param);
}
