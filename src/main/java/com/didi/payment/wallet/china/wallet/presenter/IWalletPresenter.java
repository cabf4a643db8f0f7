/*
 * Presenter contract for the wallet list screens, with queries for the main list, vouchers and
 * insurance; displayProgress decides whether loading and failure feedback appear.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

import java.util.HashMap;

public interface IWalletPresenter extends IPresenter {

    public void queryWalletMainList(HashMap<String, Object> hashMap, boolean displayProgress);

    public void queryVoucherList(HashMap<String, Object> hashMap, boolean displayProgress);

    public void queryInsuranceList(HashMap<String, Object> hashMap, boolean displayProgress);

}
