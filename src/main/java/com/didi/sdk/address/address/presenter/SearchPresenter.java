/*
 * Presenter for the address search screen: it loads a POI list, recommended POIs or keyword
 * suggestions through AddressModel and shows them in AddressListView, falling back step by step.
 * loadPoiList hands over to loadRecommendPois when the reply fails, has a non-zero errno or yields
 * no addresses. loadRecommendPois falls back to recommendations cached per city and address type,
 * and then to an error text through showCity. Failed suggestions fall back to the selected-address
 * cache that selectAddress fills. After a list is shown, the home and company entries come from
 * the uid-keyed common-address cache, except when addressType is 3 or 4.
 */
package com.didi.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.omega.OmegaTracker;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.model.AddressModel;
import com.didi.sdk.address.address.model.SelectAddressModel;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didi.sdk.address.address.view.AddressListView;
import com.didi.sdk.address.helper.AddressOmegaTracker;
import com.didi.sdk.address.helper.NetworkExceptions;
import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;

public class SearchPresenter extends BasePresenter implements AddressSearchContract {
    private AddressModel model;
    private AddressListView view;

    public SearchPresenter(Context context, AddressListView view) {
        super(context, view);
        model = getModel(context, SelectAddressModel.class);
        this.view = view;
    }

    @Override
    public void loadPoiList(final AddressParam param) {
        view.hideLoading();
        model.getPoiList(param, new RpcCallback<RpcAddress>() {
            @Override
            public void onResult(RpcAddress result) {
                // A null reply or a non-zero errno goes straight to recommendations, as a network
                // error in onError does.
                if (result == null || result.errno != 0) {
                    loadRecommendPois(param);
                } else {
                    // The results go into a new list so the pinned and top entries can be inserted
                    // in front.
                    ArrayList<Address> addresses = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(result.getResult())) {
                        addresses.addAll(result.getResult());
                    }
                    // 置顶地址仅在列表非空时插入
                    if (!CollectionUtils.isEmpty(addresses)) {
                        // Pinned entries are inserted at index 0 and then top entries at index 0,
                        // so tops end up first: results [A,B], pinned [P], top [T] give [T,P,A,B];
                        // both groups are marked pinned.
                        if (!CollectionUtils.isEmpty(result.getPinnedAddressList())) {
                            for (Address poi : result.getPinnedAddressList()) {
                                poi.setPinned(true);
                            }
                            addresses.addAll(0, result.getPinnedAddressList());
                        }
                        if (!CollectionUtils.isEmpty(result.getTopAddressList())) {
                            for (Address poi : result.getTopAddressList()) {
                                poi.setPinned(true);
                            }
                            addresses.addAll(0, result.getTopAddressList());
                        }
                    }
                    //列表为空时，改为拉取推荐地址
                    if (CollectionUtils.isEmpty(addresses)) {
                        loadRecommendPois(param);
                    } else {
                        view.showEmpty();
                        view.showAddressList(addresses);
                        // 设置家、公司地址时不显示常用地址
                        if (param.addressType != 3
                                && param.addressType != 4) {
                            // The common-address section is filled synchronously from the
                            // uid-keyed cache, with no request here.
                            RpcCommonAddress commonAddress = model.getCommonAddressCache(param.uid);
                            showCommonAddresses(commonAddress);
                        }
                    }
                }
            }

            @Override
            public void onError(IOException e) {
                loadRecommendPois(param);

                // A null exception is reported to the failure tracker as an empty string.
                String throwable = e == null ? "" : e.toString();
                AddressOmegaTracker.trackRegoListFail(param.currentAddress, param.targetAddress
                        , param.phoneNumber, throwable);
            }
        });
    }

    @Override
    public void loadRecommendPois(final AddressParam param) {
        view.hideLoading();
        model.getRecommendPoiList(param, new RpcCallback<RpcRecommendAddress>() {
            @Override
            public void onResult(RpcRecommendAddress result) {
                // A null reply counts as an empty list and goes to showFallback with the search
                // error text.
                ArrayList<Address> addresses = result != null ? result.getResult() : null;
                if (CollectionUtils.isEmpty(addresses)) {
                    showFallback(view.getString(R.string.one_address_error_search));
                } else {
                    view.showEmpty();
                    view.showAddressList(addresses);
                    // The list is cached under the first entry's cityId and the addressType, e.g.
                    // (cityId 1, type 2), which showFallback later reads by the target city.
                    // Nothing is cached if that first entry is null.
                    Address site = addresses.get(0);
                    if (site != null) {
                        model.setRecommendPoiCache(site.cityId, param.addressType, addresses);
                    }
                    if (param.addressType != 3
                            && param.addressType != 4) {
                        RpcCommonAddress commonAddress = model.getCommonAddressCache(param.uid);
                        showCommonAddresses(commonAddress);
                    }
                }
            }

            @Override
            public void onError(IOException e) {
                if (NetworkExceptions.isNetworkError(e)) {
                    showFallback(view.getString(R.string.one_address_error_net));
                } else {
                    showFallback(view.getString(R.string.one_address_error_message));
                }

                String throwable = e == null ? "" : e.toString();
                AddressOmegaTracker.trackRecFail(param.currentAddress
                        , param.phoneNumber, throwable);
            }

            /**
             * 显示缓存的推荐地址，无缓存时显示错误文案
             * @param error 错误文案
             */
            private void showFallback(String error) {
                ArrayList<Address> addresses = null;
                // Without a target address no cache lookup happens, so addresses stays null and
                // the error text is shown.
                if (param.targetAddress != null) {
                    addresses = model.getRecommendPoisCache(param.targetAddress.cityId,
                            param.addressType);
                }
                if (param == null || CollectionUtils.isEmpty(addresses)) {
                    view.showCity(error);
                } else {
                    view.showEmpty();
                    view.showAddressList(addresses);
                    // 设置家、公司地址时不显示常用地址
                    if (param.addressType != 3
                            && param.addressType != 4) {
                        RpcCommonAddress commonAddress = model.getCommonAddressCache(param.uid);
                        showCommonAddresses(commonAddress);
                    }
                }
            }
        });
    }

    @Override
    public void loadSuggestions(final AddressParam param, final String keyword,
                                boolean delayCheckCity) {
        view.hideLoading();
        view.setLoadingVisible(false);

        // Taken before the request so onResult can report the round trip, e.g. a reply after 350
        // ms is tracked with resp_time "350".
        final long startTime = System.currentTimeMillis(); //开始搜索时间
        model.getSuggestPoiList(param, keyword, delayCheckCity, new RpcCallback<RpcAddress>() {
            @Override
            public void onResult(RpcAddress result) {
                // omega tracker
                OmegaTracker.trackSearchResponse(param, result, keyword, String.valueOf(System
                        .currentTimeMillis() - startTime));

                // An empty or null reply calls view.showLoading and does not fall back; the
                // selected-address fallback runs only from onError.
                if (result == null || CollectionUtils.isEmpty(result.getResult())) {
                    view.showLoading();
                } else {
                    view.showEmpty();
                    view.showAddressList(result.getResult()); //显示列表
                }
            }

            @Override
            public void onError(IOException e) {
                if (NetworkExceptions.isNetworkError(e)) {
                    showFallback(view.getString(R.string.one_address_error_net));
                } else {
                    showFallback(view.getString(R.string.one_address_error_message));
                }

                String throwable = e == null ? "" : e.toString();
                AddressOmegaTracker.trackSugFail(param.currentAddress, param.phoneNumber,
                        throwable);
            }

            /**
             * 显示最近选中的地址，无缓存时显示错误文案
             * @param error 错误文案
             */
            private void showFallback(String error) {
                // This cache is filled by selectAddress each time the user picks a non-null
                // address.
                ArrayList<Address> addresses = model.getSelectedAddressesCache();
                if (param == null || CollectionUtils.isEmpty(addresses)) {
                    view.showCity(error);
                } else {
                    // For addressType 1 the cached addresses are appended to the current list; for
                    // any other type they replace it as the search result.
                    if (param.addressType == 1) {
                        view.appendAddressList(addresses);
                    } else {
                        view.showSearchResult(addresses);
                    }
                }
            }
        });
    }

    @Override
    public void selectAddress(AddressParam param, Address address) {
        // Only a non-null address is cached. For addressType 2 the address is also uploaded, and
        // both callbacks ignore the outcome.
        if (address != null) {
            model.putSelectedAddressCache(address);
        }
        if (param.addressType == 2) {
            model.uploadPoi(param, address, new RpcCallback<String>() {
                @Override
                public void onResult(String result) {

                }

                @Override
                public void onError(IOException e) {
                }
            });
        }
    }

    @Override
    public void loadCommonAddresses(AddressParam param) {
        // Home and company setup (types 3 and 4) hides the common-address section and skips both
        // the cache and the request.
        if (param.addressType == 4
                || param.addressType == 3) {
            view.setLoadingVisible(false); // 设置家、公司地址时不显示常用地址
            return;
        }

        // The cached entries are shown first so the section is filled while the request runs; a
        // successful reply redraws it. A failure keeps the cached display.
        RpcCommonAddress commonAddress = model.getCommonAddressCache(param.uid);

        // 显示缓存
        showCommonAddresses(commonAddress);

        // 请求网络
        model.getCommonAddress(param, new RpcCallback<RpcCommonAddress>() {
            @Override
            public void onResult(RpcCommonAddress result) {
                showCommonAddresses(result);
            }

            @Override
            public void onError(IOException e) {
                view.setLoadingVisible(true);
            }
        });
    }

    /**
     * 显示常用地址
     * @param commonAddress
     */
    private void showCommonAddresses(RpcCommonAddress commonAddress) {
        // Both slots are cleared before filling, so a reply with a non-zero errno or with no home
        // or company entry leaves them empty rather than stale.
        view.setLoadingVisible(true);
        view.showCommonAddress(null);
        view.addCommonAddress(null);
        if (commonAddress != null && commonAddress.errno == 0
                && !CollectionUtils.isEmpty(commonAddress.commonAddresses)) {
            for (CommonAddress address : commonAddress.commonAddresses) {
                // Entries are matched by name against the home and company string resources; other
                // names are skipped, and a later match for the same slot replaces an earlier one.
                if (address != null && view.getString(R.string.one_address_home_param).equals
                        (address.name)) { // 常用地址：家 公司
                    view.showCommonAddress(address);
                } else if (address != null && view.getString(R.string.one_address_company_param)
                        .equals(address.name)) { // 常用地址：家 公司
                    view.addCommonAddress(address);
                }
            }
        }
    }

    @Override
    public void saveCommonAddress(final AddressParam param, final Address address) {
        // Saving applies only to addressType 3 or 4; any other type returns without a dialog or
        // request.
        if (param.addressType != 3
                && param.addressType != 4) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.one_address_waiting), true);
        model.setCommonAddress(param, address, new RpcCallback<RpcCommonAddress>() {
            @Override
            public void onResult(RpcCommonAddress result) {
                view.dismissProgressDialog();
                // On success the view is updated with the address passed in, not with anything
                // from the reply.
                view.updateAddress(1, address);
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
