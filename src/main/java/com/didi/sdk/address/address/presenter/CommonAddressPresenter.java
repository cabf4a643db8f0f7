/*
 * Drives the common-address list screen by calling AddressModel, taken from the base presenter as
 * SelectAddressModel, and pushing each outcome to CommonAddressListView. Both network operations
 * open a loading dialog first and dismiss it in both callbacks. On success, the shown list is
 * replaced with the reply's commonAddresses; on failure, a toast is picked by NetworkExceptions.
 * The cached load runs synchronously, with no dialog or request.
 */
package com.didi.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.model.AddressModel;
import com.didi.sdk.address.address.model.SelectAddressModel;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.view.CommonAddressListView;
import com.didi.sdk.address.helper.NetworkExceptions;
import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;

import java.io.IOException;

public class CommonAddressPresenter extends BasePresenter implements CommonAddressContract {
    private AddressModel model = null; // 地址 model
    private CommonAddressListView view;

    public CommonAddressPresenter(Context context, CommonAddressListView view) {
        super(context, view);
        this.model = getModel(context, SelectAddressModel.class);
        this.view = view;

    }

    @Override
    public void loadCommonAddresses(AddressParam param) {
        // A null param shows the error view without any request; the dialog is not opened, so
        // there is nothing to dismiss.
        if (param == null) {
            view.showErrorView();
            return;
        }
        view.showLoadingDialog(true);
        model.getCommonAddress(param, new RpcCallback<RpcCommonAddress>() {
            @Override
            public void onResult(RpcCommonAddress result) {
                view.dismissProgressDialog();
                view.hideErrorView();
                // A null reply hands the view a null list rather than keeping the old one.
                view.showCommonAddressList(result == null ? null : result.commonAddresses);
            }

            @Override
            public void onError(IOException e) {
                view.dismissProgressDialog();
                // A failed load also shows the error view, while a failed delete only toasts and
                // leaves the current list on screen.
                view.showErrorView();
                if (NetworkExceptions.isNetworkError(e)) {
                    view.showToast(view.getString(R.string.one_address_error_net));
                } else {
                    view.showToast(view.getString(R.string.one_address_error_message));
                }
            }
        });
    }

    @Override
    public void loadCachedCommonAddresses(AddressParam param) {
        // Reads the cache keyed by param.uid, so it gives no network request and no dialog; a
        // cache miss passes a null list.
        RpcCommonAddress result = model.getCommonAddressCache(param.uid);
        view.showCommonAddressList(result == null ? null : result.commonAddresses);
    }

    @Override
    public void deleteCommonAddress(AddressParam param, String addressID) {
        if (param == null) {
            return;
        }
        view.showLoadingDialog(true);
        // The delete reply carries the updated list, which replaces what is shown, so no separate
        // reload is needed.
        model.deleteCommonAddress(param, addressID, new RpcCallback<RpcCommonAddress>() {
            @Override
            public void onResult(RpcCommonAddress result) {
                view.dismissProgressDialog();
                view.hideErrorView();
                view.showCommonAddressList(result == null ? null : result.commonAddresses);
            }

            @Override
            public void onError(IOException e) {
                view.dismissProgressDialog();
                if (NetworkExceptions.isNetworkError(e)) {
                    view.showToast(view.getString(R.string.one_address_error_net));
                } else {
                    view.showToast(view.getString(R.string.one_address_error_message));
                }
            }
        });
    }
}
