/*
 * Presenter contract for a common-address list: load it from the network, load it from cache, or
 * delete one entry by its ID.
 */
package com.didi.sdk.address.address.presenter;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.fastframe.presenter.IPresenter2;

public interface CommonAddressContract extends IPresenter2 {

    /**
     * 加载常用地址
     * @param param
     */
    void loadCommonAddresses(AddressParam param);

    /**
     * 删除常用地址
     */
    void deleteCommonAddress(AddressParam param, String addressID);

    void loadCachedCommonAddresses(AddressParam param);
}
