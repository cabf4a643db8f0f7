/*
 * Serves the address SDK entry points, which fall into two groups: page launchers and data calls.
 * Each launcher builds an Intent for the address, common-address or city page, carrying the param
 * under a fixed extra key plus the optional theme held in mTheme. It starts the page for a result
 * from the host Activity or Fragment and sets an enter animation; the three-argument overloads
 * delegate with isClearCurStack set to true. Data calls validate the param through ParamUtil,
 * create a new SelectAddressModel or CityModel for each call, and adapt the model's Rpc result
 * into the value passed to the caller's optional callback. Failures go to the callback, and the
 * POI, recommend and suggest calls also report them through TraceUtil.
 */
package com.didi.sdk.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.model.SelectAddressModel;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didi.sdk.address.address.view.AddressActivity;
import com.didi.sdk.address.address.view.CommonAddressActivity;
import com.didi.sdk.address.city.CityParam;
import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.address.city.model.CityModel;
import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didi.sdk.address.city.view.CityActivity;
import com.didi.sdk.address.util.LogUtils;
import com.didi.sdk.address.util.ParamUtil;
import com.didi.sdk.address.util.TraceUtil;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 地址选址sdk入口，调起地址列表页
 */
class DidiAddressApiImpl implements IDidiAddressApi {

    /**
     * Optional theme added to every launched page as the "extraTheme" extra; when it is null the
     * extra is left out.
     */
    private DidiAddressTheme mTheme = null;

    DidiAddressApiImpl(DidiAddressTheme theme) {
        mTheme = theme;
    }

    /**
     * The no-theme constructor delegates with null, so no launcher adds the theme extra.
     */
    DidiAddressApiImpl() {
        this(null);
    }

    /**
     * 拉起选址页面
     *
     * @param activity    宿主Activity
     * @param addressParam 地址参数
     * @param requestCode 拉起选址页面的requestcode
     * @throws AddressException
     */
    @Override
    public void selectAddress(@NonNull Activity activity, @NonNull AddressParam addressParam, int requestCode) throws AddressException {
        // Defaults isClearCurStack to true, so a picker already in the task is reused and the
        // pages above it are closed.
        selectAddress(activity, addressParam, requestCode, true);
    }

    /**
     * 拉起选址页面
     *
     * @param activity        宿主Activity
     * @param addressParam    地址参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     * @throws AddressException
     */
    @Override
    public void selectAddress(@NonNull Activity activity, @NonNull AddressParam addressParam,
                              int requestCode, boolean isClearCurStack)
            throws AddressException {
        // A null host returns silently, while the data methods below throw on a null context.
        if (activity == null) {
            return;
        }
        // Validation runs before any Intent is built, so if it throws, nothing is launched.
        ParamUtil.checkAddressParam(addressParam);
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", addressParam);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }
        if (isClearCurStack) {
            // With CLEAR_TOP plus SINGLE_TOP, if the target activity is already in the task, the
            // activities above it finish and the existing instance gets the Intent through
            // onNewIntent instead of a new instance being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        // Must come right after the start call to take effect: the picker slides in from the
        // bottom, and 0 gives the host no exit animation.
        activity.overridePendingTransition(R.anim.one_address_bottom_in, 0);
    }

    /**
     * 拉起选址页面
     *
     * @param fragment     宿主Fragment
     * @param addressParam 地址参数
     * @param requestCode  页面代码
     * @throws AddressException
     */
    @Override
    public void selectAddress(@NonNull Fragment fragment, @NonNull AddressParam addressParam,
                              int requestCode) throws AddressException {
        selectAddress(fragment, addressParam, requestCode, true);
    }

    /**
     * 拉起选址页面
     *
     * @param fragment        宿主Fragment
     * @param addressParam    地址参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     * @throws AddressException
     */
    @Override
    public void selectAddress(@NonNull Fragment fragment, @NonNull AddressParam addressParam,
                              int requestCode, boolean isClearCurStack)
            throws AddressException {
        // isAdded means the fragment is attached to its activity, which the getActivity() calls
        // below rely on.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        ParamUtil.checkAddressParam(addressParam);
        Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
        intent.putExtra("ExtraAddressParam", addressParam);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }
        if (isClearCurStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Started through the fragment, so the result returns to the fragment's onActivityResult
        // with this requestCode, while the transition is set on its activity.
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.one_address_bottom_in, 0);
    }

    /**
     * 拉起设置常用地址界面
     *
     * @param activity     宿主Activity
     * @param addressParam 地址参数
     * @param requestCode  页面代码
     * @throws AddressException
     */
    @Override
    public void setCommonAddress(@NonNull Activity activity, @NonNull AddressParam addressParam,
                                 int requestCode) throws AddressException {
        setCommonAddress(activity, addressParam, requestCode, true);
    }

    /**
     * 拉起设置常用地址界面
     *
     * @param activity        宿主Activity
     * @param addressParam    地址参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     * @throws AddressException
     */
    @Override
    public void setCommonAddress(@NonNull Activity activity, @NonNull AddressParam addressParam,
                                 int requestCode, boolean isClearCurStack)
            throws AddressException {
        // Unlike selectAddress, a null addressParam here also returns silently before validation.
        if (activity == null || addressParam == null) {
            return;
        }
        ParamUtil.checkAddressParam(addressParam);
        Intent intent = new Intent(activity, CommonAddressActivity.class);
        intent.putExtra("ExtraAddressParam", addressParam);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }
        if (isClearCurStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        // The common-address page slides in from the right instead of from the bottom.
        activity.overridePendingTransition(R.anim.one_address_right_in, 0);
    }

    /**
     * 拉起设置常用地址界面
     *
     * @param fragment     宿主Fragment
     * @param addressParam 地址参数
     * @param requestCode  页面代码
     * @throws AddressException
     */
    @Override
    public void setCommonAddress(@NonNull Fragment fragment, @NonNull AddressParam addressParam,
                                 int requestCode) throws AddressException {
        setCommonAddress(fragment, addressParam, requestCode, true);
    }

    /**
     * 拉起设置常用地址界面
     *
     * @param fragment        宿主Fragment
     * @param addressParam    地址参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     * @throws AddressException
     */
    @Override
    public void setCommonAddress(@NonNull Fragment fragment, @NonNull AddressParam addressParam,
                                 int requestCode, boolean isClearCurStack)
            throws AddressException {
        if (fragment == null || !fragment.isAdded() || addressParam == null) {
            return;
        }
        ParamUtil.checkAddressParam(addressParam);
        Intent intent = new Intent(fragment.getActivity(), CommonAddressActivity.class);
        intent.putExtra("ExtraAddressParam", addressParam);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }
        if (isClearCurStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.one_address_right_in, 0);
    }

    /**
     * 拉起城市列表页
     *
     * @param activity  宿主Activity
     * @param cityParam 城市参数
     * @param requestCode  页面代码
     */
    @Override
    public void selectCity(@NonNull Activity activity, @NonNull CityParam cityParam,
                           int requestCode) {
        selectCity(activity, cityParam, requestCode, true);
    }

    /**
     * 拉起城市列表页
     *
     * @param activity        宿主Activity
     * @param cityParam       城市参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     */
    @Override
    public void selectCity(@NonNull Activity activity, @NonNull CityParam cityParam,
                           int requestCode, boolean isClearCurStack) {
        if (activity == null) {
            return;
        }
        // The city launch runs no ParamUtil check; the city param is only printed, with null in
        // place of an address param.
        ParamUtil.printParamsPassFromProductToMapSdk(null, cityParam);
        Intent intent = getToCityActivityIntent(activity, cityParam, isClearCurStack);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.one_address_bottom_in, 0);
    }

    /**
     * 拉起城市列表页
     * @param fragment 宿主Fragment
     * @param cityParam 城市参数
     * @param requestCode  页面代码
     */
    @Override
    public void selectCity(@NonNull Fragment fragment, @NonNull CityParam cityParam,
                           int requestCode) {
        selectCity(fragment, cityParam, requestCode, true);
    }

    /**
     * Shared by both selectCity hosts. Puts cityParam under "ExtraCityParam" rather than the
     * "ExtraAddressParam" key the address pages use, and applies the same theme and stack flags.
     */
    private Intent getToCityActivityIntent(Activity activity, CityParam cityParam,
                                           boolean isClearCurStack){
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra("ExtraCityParam", cityParam);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }
        if (isClearCurStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    /**
     * 拉起城市列表页
     *
     * @param fragment        宿主Fragment
     * @param cityParam       城市参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     */
    @Override
    public void selectCity(@NonNull Fragment fragment, @NonNull CityParam cityParam,
                           int requestCode, boolean isClearCurStack) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        ParamUtil.printParamsPassFromProductToMapSdk(null, cityParam);
        Intent intent = getToCityActivityIntent(fragment.getActivity(), cityParam, isClearCurStack);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.one_address_bottom_in, 0);
    }

    /**
     * 获取周围poi列表
     *
     * @param context      上下文
     * @param addressParam 地址参数
     * @param callback     回调
     * @throws AddressException
     */
    @Override
    public void getPoiList(@NonNull Context context, @NonNull AddressParam addressParam,
                           @Nullable final ResultCallback<ArrayList<Address>> callback)
            throws AddressException {
        // Throws an unchecked NullPointerException, not AddressException, on a null context.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        ParamUtil.checkAddressParam(addressParam);
        // A new model is made for each call, so this object keeps nothing between requests.
        final SelectAddressModel model = new SelectAddressModel(context);

        final AddressParam fAddressParam = addressParam;
        model.getPoiList(addressParam, new ResultCallback<RpcAddress>() {
            @Override
            public void success(RpcAddress address) {
                // Merge order: the list starts as the result list, the cross list is inserted at
                // index 1, then the sub-POI list is inserted at index 1 in front of it. E.g.
                // result [A,B,C], cross [X] and sub [S1,S2] give [A,X,B,C] and then
                // [A,S1,S2,X,B,C], so the first result stays first.
                ArrayList<Address> addressList = new ArrayList<>();
                // A null response gives the callback an empty list, not null.
                if (address != null) {
                    addressList.addAll(address.getResult());
                    if (!CollectionUtil.isEmpty(address.getCrossList())) {
                        addressList.addAll(1, address.getCrossList());
                    }
                    if (!CollectionUtil.isEmpty(address.getSubPoiList())) {
                        addressList.addAll(1, address.getSubPoiList());
                    }
                }
                if (callback != null) {
                    callback.onSuccess(addressList);
                }
            }

            @Override
            public void failure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
                // Traced after the callback has run, with the current and target addresses and the
                // phone number; a null exception is logged as the empty string.
                TraceUtil.regoListFail(fAddressParam.currentAddress, fAddressParam.targetAddress,
                        fAddressParam.phoneNumber, e == null ? "" : e.toString());
            }
        });
    }

    /**
     * 获取推荐poi列表
     *
     * @param context      上下文
     * @param addressParam 地址参数
     * @param callback     回调
     * @throws AddressException
     */
    @Override
    public void getRecommendPoiList(@NonNull Context context, @NonNull AddressParam addressParam,
                                    @Nullable final ResultCallback<ArrayList<Address>> callback)
            throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        ParamUtil.checkAddressParam(addressParam);
        final SelectAddressModel model = new SelectAddressModel(context);

        final AddressParam fAddressParam = addressParam;
        model.getRecommendPoiList(addressParam, new ResultCallback<RpcRecommendAddress>() {
            @Override
            public void success(RpcRecommendAddress address) {
                // Unlike getPoiList, a null response reaches the callback as null, and the result
                // list is passed on as it is with no merging.
                ArrayList<Address> addressList = null;
                if (address != null) {
                    addressList = address.getResult();
                }
                if (callback != null) {
                    callback.onSuccess(addressList);
                }
            }

            @Override
            public void failure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
                // Only the current address and the phone number are traced here.
                TraceUtil.recFail(fAddressParam.currentAddress, fAddressParam.phoneNumber,
                        e == null ? "" : e.toString());
            }
        });
    }

    /**
     * 获取suggest列表
     *
     * @param context      上下文
     * @param addressParam 地址参数
     * @param queryMessage 搜索关键字
     * @throws AddressException
     */
    @Override
    public void getSuggestPoiList(@NonNull Context context, @NonNull AddressParam addressParam,
                                  @NonNull String queryMessage,
                                  @Nullable final ResultCallback<ArrayList<Address>> callback)
            throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // Uses the suggest-specific check rather than checkAddressParam.
        ParamUtil.checkSuggestAddressParam(addressParam);
        final SelectAddressModel model = new SelectAddressModel(context);

        final AddressParam fAddressParam = addressParam;
        model.getSuggestPoiList(addressParam, queryMessage, false,
                new ResultCallback<RpcAddress>() {
                    @Override
                    public void success(RpcAddress address) {
                        // A null response gives the callback null; otherwise the callback gets the
                        // result list as it is.
                        if (address == null) {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(address.getResult());
                            }
                        }
                    }

                    @Override
                    public void failure(IOException e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        TraceUtil.sugFail(fAddressParam.currentAddress, fAddressParam.phoneNumber,
                                e == null ? "" : e.toString());
                    }
                });
    }

    /**
     * 获取常用地址列表
     *
     * @param context      上下文
     * @param addressParam 地址参数
     * @param callback     回调
     * @throws AddressException
     */
    @Override
    public void getCommonAddress(@NonNull final Context context,
                                 @NonNull final AddressParam addressParam,
                                 @Nullable final ResultCallback<ArrayList<CommonAddress>> callback)
            throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // Uses its own check for reading common addresses.
        ParamUtil.checkGetCommonAddressParam(addressParam);
        final SelectAddressModel model = new SelectAddressModel(context);
        model.getCommonAddress(addressParam, new ResultCallback<RpcCommonAddress>() {
            @Override
            public void success(RpcCommonAddress rpcCommonAddress) {
                if (rpcCommonAddress == null) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(rpcCommonAddress.commonAddresses);
                    }
                }
            }

            // Failures here reach only the callback; nothing is traced.
            @Override
            public void failure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * 设置常用地址
     *
     * @param context        上下文
     * @param addressParam   地址参数
     * @param commonAddress  常用地址
     * @param resultCallback 回调
     * @throws AddressException
     */
    @Override
    public void setCommonAddress(@NonNull Context context, @NonNull AddressParam addressParam,
                                 @NonNull Address commonAddress,
                                 @Nullable ResultCallback<RpcCommonAddress> resultCallback)
            throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        ParamUtil.checkSetCommonAddressParam(addressParam, commonAddress);
        final SelectAddressModel model = new SelectAddressModel(context);
        // The caller's callback goes straight to the model, so it receives the raw
        // RpcCommonAddress with no adapting or tracing.
        model.setCommonAddress(addressParam, commonAddress, resultCallback);
    }

    /**
     * 删除常用地址
     *
     * @param context        上下文
     * @param addressParam   地址参数
     * @param addressName    需要删除的常用地址名称
     * @param resultCallback 回调
     * @throws AddressException
     */
    @Override
    public void deleteCommonAddress(@NonNull Context context, @NonNull AddressParam addressParam,
                                    @NonNull String addressName,
                                    @Nullable ResultCallback<RpcCommonAddress> resultCallback)
            throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        ParamUtil.checkDeleteCommonAddressParam(addressParam, addressName);
        final SelectAddressModel model = new SelectAddressModel(context);

        // As with setCommonAddress, the raw model callback is passed through, and the name has
        // already been checked together with the param.
        model.deleteCommonAddress(addressParam, addressName, resultCallback);
    }

    /**
     * 获取热门城市列表
     *
     * @param context        上下文
     * @param productId      产品ID
     * @param gatherHotCity  是否需要聚合热门城市
     * @param allShowCity    是否需要全国热门城市
     * @param resultCallback 回调
     */
    @Override
    public void getCityList(@NonNull final Context context, final int productId,
                            final boolean gatherHotCity, final boolean allShowCity,
                            @Nullable final ResultCallback<ArrayList<City>> resultCallback) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        LogUtils.d("DidiAddressApiImpl",
                "productId:%d, gatherHotCity:%b, allShowCity:%b",
                productId, gatherHotCity, allShowCity);
        final CityModel model = new CityModel(context);
        // The cached city list's version is sent with the request; with no cache, version 0 is
        // sent.
        final RpcCities citiesCache = model.getCitiesCache();
        int version = citiesCache != null ? citiesCache.version : 0;
        // A second CityModel makes the request, while the first, which read the cache, is kept to
        // write the new list back in the callback.
        final CityModel model1 = new CityModel(context);
        model1.getCityList(version, new ResultCallback<RpcCities>() {
            @Override
            public void success(RpcCities rpcCities) {
                // Only a response with non-empty groups counts as fresh data; a null response or
                // empty groups falls back to the cache read before the request.
                if (rpcCities != null && !CollectionUtil.isEmpty(rpcCities.groups)) {
                    //更新缓存
                    if (resultCallback != null) {
                        // The caller gets the filtered fresh list before the cache is updated, and
                        // it is the full unfiltered response that gets cached.
                        resultCallback.onSuccess(rpcCities.filterGroups(context, productId,
                                gatherHotCity, allShowCity));
                    }
                    model.setCitiesCache(rpcCities);
                } else {
                    //取缓存中的cities
                    if (resultCallback != null) {
                        // With no cache, the fallback is an empty list, never null. E.g. cached
                        // version 7 is sent and the server returns empty groups: the caller gets
                        // the version 7 cache filtered by productId, gatherHotCity and
                        // allShowCity.
                        resultCallback.onSuccess(citiesCache == null ? new ArrayList<City>()
                                : citiesCache.filterGroups(context, productId,
                                gatherHotCity, allShowCity));
                    }
                }
            }

            @Override
            public void failure(IOException e) {
                // A failed request does not fall back to the cache; the caller sees only the
                // exception.
                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                }
            }
        });
    }

    /**
     * 取到本地常用地址缓存
     *
     * @param context 上下文
     * @param userId  用户ID
     * @return 常用地址列表
     * @throws AddressException
     */
    @Override
    public ArrayList<CommonAddress> getCommonAddressCache(Context context, String userId)
            throws AddressException {
        // This synchronous method throws the checked AddressException for a null context or an
        // empty userId, where the async methods throw NullPointerException.
        if (context == null) {
            throw new AddressException("context is null");
        }
        if (TextUtils.isEmpty(userId)) {
            throw new AddressException("userId is null");
        }
        SelectAddressModel model = new SelectAddressModel(context);
        RpcCommonAddress rpcCommonAddress = model.getCommonAddressCache(userId);
        // A user with no cached entry gets null, not an empty list.
        if (rpcCommonAddress == null) {
            return null;
        }
        return rpcCommonAddress.commonAddresses;
    }

}
