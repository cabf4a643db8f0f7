/*
 * Presenter contract for saved common addresses: fetch them, fetch a cached copy, or delete one
 * entry chosen by an address type string, each taking the page's AddressParam.
 */
package com.didi.sdk.address.address.presenter;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.fastframe.presenter.IPresenter;

/**
 * 常用地址
 */
public interface ICommonAddressPresenter extends IPresenter {
    /**
     * 获取常用地址
     *
     * @param ap
     */
    void getCommonAdderss(AddressParam ap);

    /**
     * 获取常用地址缓存
     *
     * @param ap
     */
    void getCommonAdderssCache(AddressParam ap);

    void deleteCommonAdderss(AddressParam ap, String addressType);
}
