package com.sdk.address;

import com.sdk.poibase.model.city.RpcCity;

/**
 * <p>Description:地址选择器</p>
 */

public interface AddressCitySelecter {
    /**
     * 选中了City
     *
     * @param rpcCity city
     */
    public void setSelectCity(RpcCity rpcCity);
}
