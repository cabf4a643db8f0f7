/*
 * Presenter contract with one query that loads wallet main page data from a parameter map.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

import java.util.HashMap;

public interface IWalletMainPresenter extends IPresenter {

    public void queryWalletMainData(HashMap<String, Object> hashMap);

}
