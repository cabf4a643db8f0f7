/*
 * Loads, reads back from cache and deletes a user's saved common addresses for an
 * ICommonAddressView, wrapping each network call in a progress dialog. Requests go through a
 * SelectAddressModel created per presenter. A successful load writes the response into that
 * model's per-uid cache, which getCommonAdderssCache reads back without a request.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.sdk.address.R;
import com.sdk.address.address.model.ISelectAddressModel;
import com.sdk.address.address.model.SelectAddressModel;
import com.sdk.address.address.view.ICommonAddressView;
import com.sdk.address.util.NetUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.common.RpcCommon;

import java.io.IOException;

public class CommonAddressPresenter implements ICommonAddressPresenter {
    private ISelectAddressModel mSelectAddressModel = null;
    private ICommonAddressView mView = null;

    public CommonAddressPresenter(Context appContext, ICommonAddressView setCommonAddressView, boolean isGlobalRequest) {
        mSelectAddressModel = new SelectAddressModel(appContext, isGlobalRequest);
        mView = setCommonAddressView;
    }

    /**
     * A null param shows the empty view and sends no request. On success the list goes to the view
     * (null when the response is null), and the whole response, including null, replaces the cache
     * entry for the uid. A failure shows the empty view plus a toast whose text depends on whether
     * NetUtil sees a network error.
     */
    @Override
    public void getCommonAdderss(final AddressParam addressParam) {
        if (addressParam == null) {
            mView.showEmptyView();
            return;
        }
        mView.showProgressDialog(true);
        mSelectAddressModel.getCommonAddress(addressParam, new ResultCallback<RpcCommon>() {
            @Override
            public void success(RpcCommon result) {
                mView.dismissProgressDialog();
                mView.showContentView();

                mView.updateCommonAddress(result == null ? null : result.commonAddresses);
                mSelectAddressModel.setCommonAddressCache(addressParam.getUserInfoCallback.getUid(), result);
            }

            @Override
            public void failure(IOException e) {
                mView.dismissProgressDialog();
                mView.showEmptyView();

                if (NetUtil.isNetException(e)) {
                    mView.showToastError(mView.getString(R.string.poi_one_address_error_net));
                } else {
                    mView.showToastError(mView.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }

    /**
     * Reads only the cache and does not check param for null; a missing entry passes null to the
     * view.
     */
    @Override
    public void getCommonAdderssCache(final AddressParam addressParam) {
        RpcCommon rpcCommon = mSelectAddressModel.getCommonAddressCache(addressParam.getUserInfoCallback.getUid());
        mView.updateCommonAddress(rpcCommon == null ? null : rpcCommon.commonAddresses);
    }

    /**
     * A null param returns silently with no dialog shown. On success, the view's list is replaced
     * by the delete response's list.
     */
    @Override
    public void deleteCommonAdderss(AddressParam param, String name) {
        if (param == null) {
            return;
        }

        mView.showProgressDialog(true);
        mSelectAddressModel.deleteCommonAddress(param, name, new ResultCallback<RpcCommon>() {
            @Override
            public void success(RpcCommon response) {
                mView.dismissProgressDialog();
                mView.showContentView();

                mView.updateCommonAddress(response == null ? null : response.commonAddresses);
            }

            @Override
            public void failure(IOException e) {
                mView.dismissProgressDialog();

                if (NetUtil.isNetException(e)) {
                    mView.showToastError(mView.getString(R.string.poi_one_address_error_net));
                } else {
                    mView.showToastError(mView.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }
}
