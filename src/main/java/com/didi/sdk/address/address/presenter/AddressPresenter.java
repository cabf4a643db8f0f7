/*
 * Drives the address-picking screen. Each loading method shows progress, asks the model for data,
 * and in the callback switches the view to content, an empty state or an error. Nearby pois fall
 * back to recommended pois when the result is empty or the call fails. Recommended pois fall back
 * to a list cached per city and address type. Types 3 and 4 hide the common-address panel, and
 * only for them does setCommonAddress act. The panel is refreshed from the model's per-uid cache
 * and from the network through updateCommonAddress.
 */
package com.didi.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.model.ISelectAddressModel;
import com.didi.sdk.address.address.model.SelectAddressModel;
import com.didi.sdk.address.address.net.entity.Result;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didi.sdk.address.address.track.AddressTrack;
import com.didi.sdk.address.address.view.IAddressView;
import com.didi.sdk.address.util.NetUtil;
import com.didi.sdk.address.util.TraceUtil;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.io.IOException;
import java.util.ArrayList;

public class AddressPresenter extends BasePresenter implements IAddressPresenter {

    private IAddressView mView;
    private ISelectAddressModel mModel;

    public AddressPresenter(Context context, IAddressView view) {
        super(context, view);
        // The model comes from BasePresenter.getModel for SelectAddressModel, and this class uses
        // it only through ISelectAddressModel.
        mModel = getModel(context, SelectAddressModel.class);
        mView = view;
    }

    @Override
    public void getPoiList(final AddressParam addressParam) {
        mView.showProgressView();
        mModel.getPoiList(addressParam, new ResultCallback<RpcAddress>() {

            @Override
            public void success(RpcAddress rpcAddress) {
                // A response counts only when it is non-null and its errno equals Result.OK. Any
                // other errno takes the same recommendation fallback as a failure.
                if (rpcAddress != null
                        && rpcAddress.errno == Result.OK) {
                    ArrayList<Address> result = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(rpcAddress.getResult())) {
                        result.addAll(rpcAddress.getResult());
                    }
                    // Cross and sub-poi entries are added only when the main result is non-empty.
                    // A response that has only those lists still falls back to recommendations.
                    if (!CollectionUtil.isEmpty(result)) {
                        if (!CollectionUtil.isEmpty(rpcAddress.getCrossList())) {
                            for (Address add : rpcAddress.getCrossList()) {
                                add.setSuggestDeparture(true);
                            }
                            // Both lists are inserted at index 0, so the final order is sub pois,
                            // then cross pois, then the main results. Example: result [A], cross
                            // [C] and sub [S] give [C, A] and then [S, C, A].
                            result.addAll(0, rpcAddress.getCrossList());
                        }
                        if (!CollectionUtil.isEmpty(rpcAddress.getSubPoiList())) {
                            for (Address add : rpcAddress.getSubPoiList()) {
                                add.setSuggestDeparture(true);
                            }
                            result.addAll(0, rpcAddress.getSubPoiList());
                        }
                    }
                    // 如果附近为空，请求推荐地址
                    if (CollectionUtil.isEmpty(result)) {
                        getRecommendPoiList(addressParam);
                    } else {
                        mView.showContentView();
                        mView.updateContentView(result);
                        // 如果type为3，4（常用地址） 则隐藏常用地址的ui
                        if (addressParam.addressType != 3 &&
                                addressParam.addressType != 4) {
                            // Only the cached common addresses are applied here and no request is
                            // made, so the panel shows whatever the uid's cache holds, possibly
                            // nothing.
                            RpcCommonAddress rpcCommonAddress = mModel.getCommonAddressCache(addressParam.uid);
                            updateCommonAddress(rpcCommonAddress);
                        }
                    }
                } else {
                    // 请求推荐地址
                    getRecommendPoiList(addressParam);
                }
            }

            @Override
            public void failure(IOException e) {
                // 请求推荐地址
                getRecommendPoiList(addressParam);
                // A null exception is traced as an empty string.
                TraceUtil.regoListFail(addressParam.currentAddress, addressParam.targetAddress, addressParam.phoneNumber, e == null?"":e.toString());
            }
        });
    }

    @Override
    public void getRecommendPoiList(final AddressParam addressParam) {
        // On success the list is shown and cached under the first entry's cityId and the requested
        // address type. Later failures for that city and type can reuse this cache.
        mView.showProgressView();
        mModel.getRecommendPoiList(addressParam, new ResultCallback<RpcRecommendAddress>() {
            @Override
            public void success(RpcRecommendAddress recommendList) {
                // A null response is treated like an empty list and goes to showFailView with the
                // search error message.
                ArrayList<Address> addresses = recommendList == null ? null : recommendList.getResult();

                if (CollectionUtil.isEmpty(addresses)) {
                    showFailView(mView.getString(R.string.one_address_error_search));
                } else {
                    mView.showContentView();
                    mView.updateContentView(addresses);
                    // The cache key takes its city from the first entry only. If that entry is
                    // null, the list is shown but not cached.
                    Address address = addresses.get(0);
                    if (address != null) {
                        mModel.setRecommendPoiCache(address.cityId,
                                addressParam.addressType, addresses);
                    }
                    // 如果type为3，4（常用地址） 则隐藏常用地址的ui
                    if (addressParam.addressType != 3 && addressParam.addressType != 4) {
                        // 获取缓存的常用地址数据，更新ui
                        RpcCommonAddress rpcCommonAddress = mModel.getCommonAddressCache(addressParam.uid);
                        updateCommonAddress(rpcCommonAddress);
                    }
                }
            }

            @Override
            public void failure(IOException e) {
                // Network errors and other errors get different messages, but both go through
                // showFailView and may still show cached recommendations.
                if (NetUtil.isNetException(e)) {
                    showFailView(mView.getString(R.string.one_address_error_net));
                } else {
                    showFailView(mView.getString(R.string.one_address_error_message));
                }
                TraceUtil.recFail(addressParam.currentAddress, addressParam.phoneNumber, e == null?"":e.toString());
            }

            // Cached recommendations are looked up by the target address's cityId and the address
            // type. With no target address or an empty cache, the error view with failString is
            // shown instead.
            private void showFailView(String failString) {
                ArrayList<Address> addresses = null;
                if (addressParam.targetAddress != null) {
                    addresses = mModel.getRecommendPoisCache(addressParam.targetAddress.cityId,
                            addressParam.addressType);
                }
                if (addressParam == null || CollectionUtil.isEmpty(addresses)) {
                    mView.showErrorView(failString);
                } else {
                    mView.showContentView();
                    mView.updateContentView(addresses);
                    // 如果type为3，4（常用地址） 则隐藏常用地址的ui
                    if (addressParam.addressType != 3 && addressParam.addressType != 4) {
                        RpcCommonAddress rpcCommonAddress = mModel.getCommonAddressCache(addressParam.uid);
                        updateCommonAddress(rpcCommonAddress);
                    }
                }
            }
        });
    }

    @Override
    public void getSuggestPoiList(final AddressParam addressParam,final String addressName, final boolean isClickSearchButton) {
        // The common-address panel stays hidden for the whole search, and nothing in this method
        // shows it again.
        mView.showProgressView();
        mView.setCommonAddressViewShow(false);
        // Captured before the call so the tracked duration covers the whole request. Example: a
        // start at 1000 ms and a success at 1350 ms report "350".
        final long beginTime = System.currentTimeMillis();
        mModel.getSuggestPoiList(addressParam, addressName, isClickSearchButton, new ResultCallback<RpcAddress>() {
            @Override
            public void success(RpcAddress rpcAddress) {
                // 上报搜索请求情况
                AddressTrack.trackSuggestRequest(addressParam, rpcAddress, addressName, String.valueOf((System.currentTimeMillis() - beginTime)));
                // Tracking runs before this check, so it also receives null or empty responses.
                // Those show the no-search view, not the error view.
                if (rpcAddress == null || CollectionUtil.isEmpty(rpcAddress.getResult())) {
                    mView.showNoSearchView();
                } else {
                    mView.showContentView();
                    mView.updateContentView(rpcAddress.getResult());
                }
            }

            @Override
            public void failure(IOException e) {
                if (NetUtil.isNetException(e)) {
                    showFailView(mView.getString(R.string.one_address_error_net));
                } else {
                    showFailView(mView.getString(R.string.one_address_error_message));
                }
                TraceUtil.sugFail(addressParam.currentAddress, addressParam.phoneNumber, e == null?"":e.toString());
            }

            // If any addresses were selected before, they replace the plain error view. Type 1
            // shows them in the start-error layout, and every other type, including 3 and 4, shows
            // them in the end-error layout.
            private void showFailView(String failString) {
                ArrayList<Address> alreadySelectedPois = mModel.getSelectedAddressesCache();
                if (addressParam == null || CollectionUtil.isEmpty(alreadySelectedPois)) {
                    mView.showErrorView(failString);
                    return;
                }
                if (addressParam.addressType == 1) {
                    mView.showStartErrorView(alreadySelectedPois);
                } else {
                    mView.showEndErrorView(alreadySelectedPois);
                }
            }
        });
    }

    @Override
    public void uploadPoi(AddressParam addressParam, Address targetAddress) {
        // Caching happens for every address type. This cache is the fallback list that
        // getSuggestPoiList's showFailView reads.
        if (targetAddress != null) {
            // 将选择的poi缓存到model中
            mModel.putSelectedAddressCache(targetAddress);
        }
        // 只有终点选择的poi才上报
        if (addressParam.addressType == 2) {
            // The null check above guards only the caching, so a null targetAddress still reaches
            // the model here. Both callbacks are empty, and the result never reaches the view.
            mModel.uploadPoi(addressParam, targetAddress, new ResultCallback<String>() {

                @Override
                public void success(String result) {

                }

                @Override
                public void failure(IOException e) {

                }
            });
        }
    }

    @Override
    public void getCommonAddress(final AddressParam addressParam) {
        // Types 3 and 4 return without reading the cache or sending a request.
        if (addressParam.addressType == 3 || addressParam.addressType == 4) {
            mView.setCommonAddressViewShow(false);
            return;
        }
        // 首先更新缓存的数据
        RpcCommonAddress rpcCommonAddress = mModel.getCommonAddressCache(addressParam.uid);
        // The cached data is shown at once, then replaced when the request succeeds.
        updateCommonAddress(rpcCommonAddress);

        // 请求更新
        mModel.getCommonAddress(addressParam, new ResultCallback<RpcCommonAddress>() {
            @Override
            public void success(RpcCommonAddress result) {
                updateCommonAddress(result);
            }

            @Override
            public void failure(IOException e) {
                // On failure the panel stays visible with whatever the cached update placed in it.
                mView.setCommonAddressViewShow(true);
            }
        });
    }

    /**
     * Shows the panel and first clears both the home and company slots, so a null, failed or empty
     * result leaves them empty rather than stale. Entries are matched by comparing name with
     * localized resource strings. An entry matching neither is ignored, and when several match the
     * same slot, the last one wins.
     */
    private void updateCommonAddress(RpcCommonAddress result) {
        // 更新
        mView.setCommonAddressViewShow(true);
        mView.updateHomeAddress(null);
        mView.updateCompanyAddress(null);
        if (result != null
                && result.errno == Result.OK) {
            if (!CollectionUtil.isEmpty(result.commonAddresses)) {
                for (CommonAddress commonAddress : result.commonAddresses) {
                    if (commonAddress != null
                            && mView.getString(R.string.one_address_home_param).equals(commonAddress.name)) {
                        mView.updateHomeAddress(commonAddress);
                    } else if (commonAddress != null
                            && mView.getString(R.string.one_address_company_param).equals(commonAddress.name)) {
                        mView.updateCompanyAddress(commonAddress);
                    }
                }
            }
        }
    }

    @Override
    public void setCommonAddress(final AddressParam addressParam, final Address address) {
        // Every other type returns without any change to the view.
        if (addressParam.addressType != 3 && addressParam.addressType != 4) {
            return;
        }
        mView.showProgressDialog(mView.getString(R.string.one_address_waiting), true);
        mModel.setCommonAddress(addressParam, address, new ResultCallback<RpcCommonAddress>() {
            @Override
            public void success(RpcCommonAddress response) {
                mView.dismissProgressDialog();
                // The response, including its errno, is not checked: any success returns the
                // chosen address to the caller with result code 1.
                mView.setResultBack(1, address);
            }

            @Override
            public void failure(IOException throwable) {
                mView.dismissProgressDialog();
                if (NetUtil.isNetException(throwable)) {
                    mView.showToastError(mView.getString(R.string.one_address_error_net));
                } else {
                    mView.showToastError(mView.getString(R.string.one_address_error_message));
                }
            }
        });
    }
}
