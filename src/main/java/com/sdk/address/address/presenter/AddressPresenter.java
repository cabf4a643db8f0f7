/*
 * Drives an address-picking screen. It fetches recommended places when there is no query and
 * suggestions while the user types, then passes the results, errors and home/company entries to an
 * IAddressView. Each fetch goes through an AddressQueryGetter registered with the custom injector
 * under hashCode, or through SelectAddressModel when no getter is registered. Successful responses
 * stamp their search_id onto each returned POI, and getGeocodeResult later copies that id onto the
 * geocoded POI. Home and company entries are cached per user id in the model, refreshed from
 * recommend responses, and used as a fallback when a response lacks them or a recommend request
 * fails.
 */
package com.sdk.address.address.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.model.ISelectAddressModel;
import com.sdk.address.address.model.SelectAddressModel;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.AddressQueryGetter;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Each instance builds its own SelectAddressModel from the constructor flag and keeps the view for
 * its whole lifetime; every async callback below writes straight to mView.
 */
public class AddressPresenter implements IAddressPresenter {
    private ISelectAddressModel mModel;
    private IAddressView mView;

    /**
     * Key used to ask the custom injector for a query getter and extra request parameters. It
     * stays -1 until setHashCode runs, so call setHashCode before fetching if values were
     * registered under another key.
     */
    private int hashCode = -1;

    /**
     * Product id for which ishowCommonAddress hides home/company entries on address types 2 and 5.
     */
    private static final int DRIVER_SELF_DRIVER_PRODUCTID = 30022;

    /**
     * isGlobal only configures the model; request-level behaviour below reads
     * AddressParam.isGlobalRequest instead.
     */
    public AddressPresenter(boolean isGlobal, Context context, IAddressView view) {
        mModel = new SelectAddressModel(context, isGlobal);
        mView = view;
    }

    @Override
    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    @Override
    public void onLogout(final AddressParam param) {
        // Drops the cached entry for the logged-out uid, then passes null so updateCommonAddress
        // blanks both the home slot and the company slot on the view.
        mModel.setCommonAddressCache(param.getUserInfoCallback.getUid(), null);
        updateCommonAddress(null);
    }

    @Override
    public void getRecommendPoiList(final AddressParam param) {
        // Shows progress and clears leftover suggestion tips before either request path runs; the
        // connected Wi-Fi info is stored on param first.
        mView.showProgressView();
        mView.setSugTips(null);
        param.wifiInfor = PoiSelectorCommonUtil.getConnectWifi();

        // Start time for the latency string passed to AddressTrack.trackRecommendRequest.
        final long startTime = System.currentTimeMillis();
        // A registered query getter takes precedence over the model and is queried with an empty
        // string, because recommendations have no user text.
        AddressQueryGetter queryGetter = DidiAddressCustomInjector.getInstance().getQueryGetter(hashCode);
        if (queryGetter != null) {
            queryGetter.addressQuery("", new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug rpcRecSug) {
                    // A null response or a non-zero errno is tracked as a service error; the fail
                    // view may still show cached home/company entries.
                    if (rpcRecSug == null || rpcRecSug.errno != 0) {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showFailViewForRec(param, mView.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    } else {
                        // 埋点所需
                        AddressTrack.trackRecommendRequest(param, rpcRecSug, String.valueOf(System.currentTimeMillis() - startTime));

                        // Home/company handling runs before the list update, so the common-address
                        // area reflects this response even when the list turns out empty.
                        showCommonAddress(param, rpcRecSug);

                        ArrayList<RpcPoi> poiList = rpcRecSug.rec_poi_list;
                        if (!CollectionUtil.isEmpty(poiList)) {
                            // Every POI inherits the response's search_id, and so does its
                            // base_info when present, so a later geocode of a picked POI can carry
                            // the id forward.
                            for (RpcPoi poi : poiList) {
                                poi.searchId = rpcRecSug.search_id;
                                if (poi.isBaseInforNotEmpty()) {
                                    poi.base_info.searchId = rpcRecSug.search_id;
                                }
                            }
                        }

                        // The list goes to the view even when it is empty; the empty case then
                        // overlays a no-result error.
                        mView.updateContentView(true, rpcRecSug.getTrackParameter(), poiList);
                        if (CollectionUtil.isEmpty(poiList)) {
                            AddressTrack.trackError(param, false, AddressTrack.ErrorType.no_result);
                            showFailViewForRec(param, mView.getString(R.string.poi_one_address_error_search));
                        }
                    }
                }

                @Override
                public void onFail(IOException e) {
                    // NetUtil decides whether the IOException is a connectivity problem, and that
                    // choice picks both the tracked error type and the message shown.
                    if (NetUtil.isNetException(e)) {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.network_abnormal);
                        showFailViewForRec(param, mView.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showFailViewForRec(param, mView.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            });
        } else {
            // Injected extra parameters overwrite param.extendParams only when non-empty;
            // otherwise any value already on param is kept.
            String extendRpcCommonParam = DidiAddressCustomInjector.getInstance().getExtendParams(hashCode);
            if (!TextUtils.isEmpty(extendRpcCommonParam)) {
                param.extendParams = extendRpcCommonParam;
            }

            mModel.getRecommendPoiList(param, new ResultCallback<RpcRecSug>() {
                @Override
                public void success(RpcRecSug result) {
                    if (result == null || result.errno != 0) {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showFailViewForRec(param, mView.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    } else {
                        // 埋点所需
                        AddressTrack.trackRecommendRequest(param, result, String.valueOf(System.currentTimeMillis() - startTime));

                        showCommonAddress(param, result);

                        ArrayList<RpcPoi> poiList = result.rec_poi_list;
                        if (!CollectionUtil.isEmpty(poiList)) {
                            for (RpcPoi poi : poiList) {
                                poi.searchId = result.search_id;
                                if (poi.isBaseInforNotEmpty()) {
                                    poi.base_info.searchId = result.search_id;
                                }
                            }
                        }

                        mView.updateContentView(true, result.getTrackParameter(), poiList);
                        if (CollectionUtil.isEmpty(poiList)) {
                            AddressTrack.trackError(param, false, AddressTrack.ErrorType.no_result);
                            showFailViewForRec(param, mView.getString(R.string.poi_one_address_error_search));
                        } else {
                            // Only a non-empty list switches the view to content and decides
                            // whether the map-pick entrance is shown.
                            mView.showContentView();

                            // The entrance needs the rec_switch check to pass, addressType 2 and a
                            // non-global request; for example, addressType 5 with the switch on
                            // gives false.
                            boolean isShowDest = PoiSelectorCommonUtil.isDispalyDestinationMapEntrance("rec_switch", param.isDispalyDestinationMapEntrance)
                                    && param.addressType == 2 && !param.isGlobalRequest;
                            mView.addMapSelectEntrance(isShowDest);
                        }
                    }
                }

                @Override
                public void failure(IOException e) {
                    // The failure path drops the addressType test: whenever the switch passes for
                    // a non-global request, the entrance is explicitly removed.
                    boolean isShowDest = PoiSelectorCommonUtil.isDispalyDestinationMapEntrance("rec_switch", param.isDispalyDestinationMapEntrance)
                            && !param.isGlobalRequest;
                    if (isShowDest) {
                        mView.addMapSelectEntrance(false);
                    }

                    if (NetUtil.isNetException(e)) {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.network_abnormal);
                        showFailViewForRec(param, mView.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showFailViewForRec(param, mView.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            });
        }
    }

    /**
     * Type 1 shows home/company unless hideHomeCompany is set, but type 1 with productid 259 shows
     * them even when hidden. Types 2 and 5 show them for any non-global request whose productid is
     * not DRIVER_SELF_DRIVER_PRODUCTID, and hideHomeCompany is ignored for them. Example:
     * addressType 2 with productid 30022 returns false.
     */
    private boolean ishowCommonAddress(AddressParam param) {
        if (param.addressType == 1 && !param.hideHomeCompany) {
            return true;
        }
        if (param.addressType == 1 && param.productid == 259) {
            return true;
        }
        if ((param.addressType == 2 || param.addressType == 5) && param.productid != DRIVER_SELF_DRIVER_PRODUCTID && !param.isGlobalRequest) {
            return true;
        }

        return false;
    }

    /**
     * When the response carries both home_poi and company_poi, it is converted, written to the
     * per-uid cache and shown. If either one is null, the cached copy is shown and the cache is
     * left as it was.
     */
    private void showCommonAddress(AddressParam param, RpcRecSug result) {
        boolean shouldShowCommon = ishowCommonAddress(param);
        if (!shouldShowCommon) {
            mView.setCommonAddressViewShow(false);
            return;
        }

        if (result.company_poi == null || result.home_poi == null) {
            RpcCommon rpcCommon = mModel.getCommonAddressCache(param.getUserInfoCallback.getUid());
            mView.setCommonAddressViewShow(true);
            updateCommonAddress(rpcCommon);
        } else {
            RpcCommon commonAddress = AddressConvertUtil.convertToCommon(mView, result);
            mModel.setCommonAddressCache(param.getUserInfoCallback.getUid(), commonAddress);
            mView.setCommonAddressViewShow(true);
            updateCommonAddress(commonAddress);
        }
    }

    /**
     * For addressType 2 with home/company not hidden, the cached entries are shown and the view is
     * told it has common addresses alongside the error; other types leave the common-address area
     * in its current state.
     */
    private void showFailViewForRec(AddressParam param, String error) {
        mView.showErrorView(false, error);
        if (param.addressType == 2 && !param.hideHomeCompany) {
            RpcCommon rpcCommon = mModel.getCommonAddressCache(param.getUserInfoCallback.getUid());
            mView.setCommonAddressViewShow(true);
            updateCommonAddress(rpcCommon);
            mView.showHasCommonAddressButError();
        }
    }

    @Override
    public void getSuggestPoiList(final AddressParam param, final String query, boolean mansearch) {
        // The query and the manual-search flag ("1" or "0") are written onto the caller's param
        // object, so they persist there after this call.
        param.query = query;
        param.mansearch = mansearch ? "1" : "0";

        mView.showProgressView();
        // The common-address area is hidden for the whole time suggestions are shown.
        mView.setCommonAddressViewShow(false);

        final long startTime = System.currentTimeMillis();
        AddressQueryGetter queryGetter = DidiAddressCustomInjector.getInstance().getQueryGetter(hashCode);
        if (queryGetter != null) {
            // The injected getter receives the raw query and its results are read from
            // rec_poi_list, whereas the model path reads result.result.
            queryGetter.addressQuery(query, new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug rpcRecSug) {
                    // A null response is tracked as a service error and an empty list as no
                    // result; both show the no-search view instead of an error view.
                    if (rpcRecSug == null || CollectionUtil.isEmpty(rpcRecSug.rec_poi_list)) {
                        if (rpcRecSug == null) {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        } else {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.no_result);
                        }
                        mView.showNoSearchView();
                    } else {
                        // 埋点所需
                        AddressTrack.trackSuggestRequest(param, rpcRecSug, query, String.valueOf(System.currentTimeMillis() - startTime));

                        ArrayList<RpcPoi> poiList = rpcRecSug.rec_poi_list;
                        if (!CollectionUtil.isEmpty(poiList)) {
                            for (RpcPoi poi : poiList) {
                                poi.searchId = rpcRecSug.search_id;
                                if (poi.isBaseInforNotEmpty()) {
                                    poi.base_info.searchId = rpcRecSug.search_id;
                                }
                            }
                        }

                        mView.showContentView();
                        // Tips are only ever shown here; clearing them happens through
                        // setSugTips(null) in getRecommendPoiList.
                        if (rpcRecSug.tips_info != null) {
                            mView.setTipsLayoutViewShow(true);
                            mView.setSugTips(rpcRecSug.tips_info);
                        }
                        // The wrong-report entry is added alongside results and removed on
                        // failure.
                        mView.addWrongReportView(true);
                        mView.updateContentView(false, rpcRecSug.getTrackParameter(), rpcRecSug.rec_poi_list);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    mView.addWrongReportView(false);

                    if (NetUtil.isNetException(e)) {
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.network_abnormal);
                        showFailView(mView.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        showFailView(mView.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                // Unlike showFailViewForRec, suggestion failures never bring back cached
                // home/company entries.
                private void showFailView(String error) {
                    mView.showErrorView(false, error);
                }
            });
        } else {
            String extendRpcCommonParam = DidiAddressCustomInjector.getInstance().getExtendParams(hashCode);
            if (!TextUtils.isEmpty(extendRpcCommonParam)) {
                param.extendParams = extendRpcCommonParam;
            }

            mModel.getSuggestPoiList(param, new ResultCallback<RpcRecSug>() {
                @Override
                public void success(RpcRecSug result) {
                    // The provider logo is set on every success, with an empty string when the
                    // response is null; the failure path clears it too.
                    mView.updatePoweredByLogo(result == null ? "" : result.data_provider_logo);

                    if (result == null || CollectionUtil.isEmpty(result.result)) {
                        if (result == null) {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        } else {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.no_result);
                        }
                        mView.showNoSearchView();
                        // The search operation status passed to the view is 2 here, 0 once results
                        // are shown and 1 on failure.
                        mView.setSearchOpoeartionStatus(2);
                    } else {
                        // 埋点所需
                        AddressTrack.trackSuggestRequest(param, result, query, String.valueOf(System.currentTimeMillis() - startTime));

                        ArrayList<RpcPoi> poiList = result.result;
                        if (!CollectionUtil.isEmpty(poiList)) {
                            for (RpcPoi poi : poiList) {
                                poi.searchId = result.search_id;
                                if (poi.isBaseInforNotEmpty()) {
                                    poi.base_info.searchId = result.search_id;
                                }
                            }
                        }

                        mView.showContentView();
                        if (result.tips_info != null) {
                            mView.setTipsLayoutViewShow(true);
                            mView.setSugTips(result.tips_info);
                        }

                        // Uses the same entrance rule as recommendations, gated by the sug_switch
                        // key instead.
                        boolean isShowDest = PoiSelectorCommonUtil.isDispalyDestinationMapEntrance("sug_switch", param.isDispalyDestinationMapEntrance)
                                && param.addressType == 2 && !param.isGlobalRequest;
                        mView.addMapSelectEntrance(isShowDest);
                        mView.addWrongReportView(true);
                        mView.updateContentView(false, result.getTrackParameter(), result.result);
                        mView.setSearchOpoeartionStatus(0);
                    }
                }


                @Override
                public void failure(IOException e) {
                    mView.updatePoweredByLogo("");

                    // As with recommendations, a failure removes the entrance without testing
                    // addressType.
                    boolean isShowDest = PoiSelectorCommonUtil.isDispalyDestinationMapEntrance("sug_switch", param.isDispalyDestinationMapEntrance)
                            && !param.isGlobalRequest;
                    if (isShowDest) {
                        mView.addMapSelectEntrance(false);
                    }
                    mView.addWrongReportView(false);

                    if (NetUtil.isNetException(e)) {
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.network_abnormal);
                        showFailView(mView.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        showFailView(mView.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                private void showFailView(String error) {
                    mView.showErrorView(false, error);
                    mView.setSearchOpoeartionStatus(1);
                }
            });
        }
    }

    /**
     * Geocodes a picked POI and uses only the first result, copying the picked POI's searchId so
     * the id from its list survives. For addressType 3 or 4, the result is returned only after
     * setCommonAddress saves it; any other type returns it at once with code 1.
     */
    @Override
    public void getGeocodeResult(final AddressParam param, final RpcPoi address) {
        mModel.getGeocodeResult(param, address, new ResultCallback<RpcRecSug>() {
            @Override
            public void success(RpcRecSug result) {
                if (result == null || CollectionUtil.isEmpty(result.result)) {
                    mView.showNoSearchView();
                } else {
                    RpcPoi sugPoi = result.result.get(0);
                    sugPoi.searchId = address.searchId;

                    if (param.addressType == 3 || param.addressType == 4) {
                        // 常用地址
                        setCommonAddress(param, sugPoi);
                    } else {
                        mView.setResultBack(1, sugPoi);
                    }
                }
            }

            @Override
            public void failure(IOException e) {
                if (NetUtil.isNetException(e)) {
                    showFailView(mView.getString(R.string.poi_one_address_error_net));
                } else {
                    showFailView(mView.getString(R.string.poi_one_address_fastframe_server_error_sug));
                }
            }

            // Non-network geocode failures reuse the suggestion server-error message.
            private void showFailView(String error) {
                mView.showErrorView(false, error);
            }
        });
    }

    @Override
    public void uploadPoi(AddressParam addressParam, RpcPoi targetAddress) {

    }

    /**
     * Always switches to content and blanks both slots first, so a null, failed or empty result
     * leaves both empty instead of keeping stale entries. Entries are matched by comparing name
     * with the localized home and company parameter strings. With duplicate names the last match
     * wins, and null or unmatched entries are skipped.
     */
    private void updateCommonAddress(RpcCommon result) {
        mView.showContentView();
        mView.updateHomeAddress(null);
        mView.updateCompanyAddress(null);

        if (result == null || result.errno != 0 || CollectionUtil.isEmpty(result.commonAddresses)) {
            return;
        }

        for (RpcCommonPoi commonAddress : result.commonAddresses) {
            if (commonAddress != null && mView.getString(R.string.poi_one_address_home_param).equals(commonAddress.name)) {
                mView.updateHomeAddress(commonAddress);
            } else if (commonAddress != null && mView.getString(R.string.poi_one_address_company_param).equals(commonAddress.name)) {
                mView.updateCompanyAddress(commonAddress);
            }
        }
    }

    /**
     * Only address types 3 and 4 are saved; any other call returns without touching the view. The
     * progress dialog is dismissed first in both callbacks.
     */
    @Override
    public void setCommonAddress(final AddressParam addressParam, final RpcPoi address) {
        if (addressParam.addressType != 3 && addressParam.addressType != 4) {
            return;
        }
        mView.showProgressDialog(mView.getString(R.string.poi_one_address_waiting), true);
        mModel.setCommonAddress(addressParam, address, new ResultCallback<RpcCommon>() {
            @Override
            public void success(RpcCommon response) {
                mView.dismissProgressDialog();
                // A non-zero errno shows a toast and keeps the screen open; otherwise the address
                // that was passed in, not the response, is returned with code 1.
                if (response != null && response.errno != 0) {
                    mView.showToastError(mView.getString(R.string.poi_one_address_error_message));
                    return;
                }
                mView.setResultBack(1, address);
            }

            @Override
            public void failure(IOException throwable) {
                mView.dismissProgressDialog();
                if (NetUtil.isNetException(throwable)) {
                    mView.showToastError(mView.getString(R.string.poi_one_address_error_net));
                } else {
                    mView.showToastError(mView.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }
}
