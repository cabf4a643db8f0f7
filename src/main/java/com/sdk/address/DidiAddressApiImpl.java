/*
 * Implements the address SDK's entry points. Each UI method builds an Intent for one of the SDK's
 * screens (address search, common address, city picker, destination, drop-off or way points), adds
 * the parameter object, the optional theme and optional clear-top flags, and starts it for a
 * result with a slide-in animation. The address-search methods first check that the request
 * carries a usable city. When it does not, they register a one-shot local broadcast receiver, open
 * the city picker instead, and launch the address screen once the picker broadcasts a chosen city.
 * The data methods wrap SelectAddressModel and CityModel and pass their callbacks on to the
 * caller's ResultCallback, while city data is prefetched on a background executor into the
 * CityModel cache that getCityList later reads and refreshes.
 */
package com.sdk.address;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.address.AddressException;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.destination.DestinationPoiSelectActivity;
import com.sdk.address.address.model.SelectAddressModel;
import com.sdk.address.address.poiconfirm.PoiConfirmSelectActivity;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.address.view.CommonAddressActivity;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.model.CityModel;
import com.sdk.address.city.track.CityTrack;
import com.sdk.address.city.view.CityActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.ParamUtil;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.waypoint.view.WayPointActivity;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Instances come only from the package-private constructors, and the theme given there is reused
 * for every screen this instance launches.
 */
public class DidiAddressApiImpl implements IDidiAddressApi {

    /**
     * Request code used when the address flow has to open the city picker first; the caller's
     * onActivityResult sees this code for the picker's result, not the code it passed in.
     */
    public static final int DEFAULT_REQUEST_CODE_OF_NO_CURRENT_CITY = 1112;
    public static final String POI_CONFIRM_QUERY_ADDRESS_EXTRA = "poi_confirm_query_address";
    /**
     * Extra key that carries the caller's request code inside the intent, used by the fragment
     * custom-address launch and by both way-point launches.
     */
    public static final String POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA = "poi_confirm_to_sug_request_code_extra";
    public static final int REQUEST_DESTINATION_MAP_SELECT = 11135;
    public static final int REQUEST_DROP_OFF_POI_MAP_SELECT = 11140;
    public static final int REQUEST_DROP_OFF_TO_SUG_ACTIVITY_WITH_EDIT_CLICK = 11180;
    public static final int REQUEST_DROP_OFF_TO_SUG_ACTIVITY_WITH_BACK_CKICK = 11190;
    public static final String DESTINATION_MAP_ADDRESS_EXTRA = "poi_confirm_map_select_address";

    /**
     * Optional theme; when non-null it is attached as the "extraTheme" extra to the address,
     * common-address, city and drop-off intents, and left out otherwise.
     */
    private DidiAddressTheme mTheme = null;
    /**
     * Handoff slot for initialCities: the fetch callback stores the downloaded list here, and the
     * cache-writing task reads it and then sets it back to null.
     */
    public RpcCities mAllCities;
    /**
     * Static, so every instance shares this one slot: it holds the receiver of the last city-first
     * flow that is still waiting for the picker's broadcast, or null when none is waiting.
     */
    private static BroadcastReceiver mPendingCityReceiver;

    /**
     * Unregisters the waiting receiver, if any, before a new one is stored, so two city-first
     * flows started in a row cannot both open an address screen when one city is chosen.
     */
    private void releasePendingCityReceiver(Context context) {
        if (mPendingCityReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mPendingCityReceiver);
            mPendingCityReceiver = null;
        }
    }

    /**
     * Background executor for the city prefetch; the cache check and the cache write are both
     * posted here. It is public, so a caller may replace it before initialView runs.
     */
    public Executor executor= AsyncTask.THREAD_POOL_EXECUTOR;
    /**
     * Package-private; theme may be null, in which case no theme extra is sent.
     */
    DidiAddressApiImpl(DidiAddressTheme theme) {
        this.mTheme = theme;
    }

    /**
     * Equivalent to passing a null theme.
     */
    DidiAddressApiImpl() {
        this(null);
    }

    /**
     * Defaults isClearTop to true.
     */
    @Override
    public void selectAddress(final Activity activity, final AddressParam param, final int requestCode) throws AddressException {
        selectAddress(activity, param, requestCode, true);
    }

    /**
     * Opens the address screen, or the city picker first when the request lacks a usable city. A
     * null activity returns without doing anything, but param must be non-null because its fields
     * are read before any check.
     */
    @Override
    public void selectAddress(final Activity activity, final AddressParam param, final int requestCode, final boolean isClearTop) throws AddressException {
        if (activity == null) {
            return;
        }

        // A city id below 1, at either level, or a missing target address sends the flow through
        // the picker. Example: city_id 5 with targetAddress.city_id 5 goes straight to the screen,
        // while city_id 5 with a null targetAddress, or city_id 0, opens the picker.
        if (param.city_id < 1 || param.targetAddress == null || param.targetAddress.city_id < 1) {

            // The receiver is registered before the city picker starts, so the picker's broadcast
            // cannot arrive before anything is listening. It stays registered until a broadcast
            // with the matching action arrives or the next city-first flow replaces it.
            releasePendingCityReceiver(activity);
            LocalBroadcastManager.getInstance(activity).registerReceiver(mPendingCityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent or a different action is ignored without unregistering, so the
                    // receiver keeps waiting.
                    if (intent == null || !"sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        return;
                    }
                    // Unregistering comes first, before any other work, so the receiver runs at
                    // most once even if the launch below throws.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                    // Clears the static slot only if it still points at this receiver, because a
                    // newer flow may already have replaced it.
                    if (mPendingCityReceiver == this) mPendingCityReceiver = null;
                    try {
                        // A missing extra ends the flow quietly, and a value of another type fails
                        // the cast, which the catch below swallows; either way no screen opens.
                        RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                        // A city id below 1 counts as no choice: the receiver is already gone, so
                        // the flow simply ends.
                        if (city != null && city.cityId >= 1) {
                            // Builds a target address from the chosen city's coordinates, id and
                            // name and writes it into the caller's own param object, so the city
                            // test at the top of this method would now pass for it.
                            RpcPoiBaseInfo address = new RpcPoiBaseInfo();
                            address.lat = city.lat;
                            address.lng = city.lng;
                            address.city_id = city.cityId;
                            address.city_name = city.name;

                            param.targetAddress = address;
                            param.city_id = city.cityId;
                            // An AddressException from the parameter check is caught and ignored
                            // here, so a rejected param opens no screen and reports no error to
                            // the caller.
                            selectAddressImplement(activity, param, requestCode, isClearTop);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }, new IntentFilter("sdk_address_city_selected_action_for_inner"));

            // Records that the user had to pick a city before the address screen, keyed by the
            // address type.
            CityTrack.trackForceSelectCityFirst(param.addressType);
            CityParam cityParam = new CityParam();
            // A fontScale of 0 is treated as unset and leaves the CityParam value untouched.
            if (param.fontScale != 0) {
                cityParam.fontScale = param.fontScale;
            }
            // The top city tab is hidden in this flow; the custom-address variants do not set this
            // field.
            cityParam.isDisplayTopCityTab = false;

            // selectCity overwrites requestCode with its own argument, which here is the same
            // value.
            cityParam.requestCode = DEFAULT_REQUEST_CODE_OF_NO_CURRENT_CITY;
            selectCity(activity, cityParam, DEFAULT_REQUEST_CODE_OF_NO_CURRENT_CITY);

            // Returns without launching the address screen; that happens only from the receiver,
            // once a city broadcast arrives.
            return;
        } else {
            selectAddressImplement(activity, param, requestCode, isClearTop);
        }
    }

    /**
     * Validates param through ParamUtil, which may throw AddressException, then starts
     * AddressActivity with the param and the optional theme. It is called directly when the city
     * is usable, or later from the receiver.
     */
    private void selectAddressImplement(Activity activity, AddressParam param, int requestCode, boolean isClearTop) throws AddressException {
        ParamUtil.checkAddressParam(param);

        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }

        if (isClearTop) {
            // With CLEAR_TOP and SINGLE_TOP, if AddressActivity is already in the task, the
            // activities above it are finished and the existing instance gets the intent in
            // onNewIntent instead of a new instance being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        activity.startActivityForResult(intent, requestCode);
        // Slides the new screen in from the bottom; the 0 means the calling activity gets no exit
        // animation.
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Fragment overload; defaults isClearTop to true.
     */
    @Override
    public void selectAddress(final androidx.fragment.app.Fragment fragment, final AddressParam param, final int requestCode) throws AddressException {
        selectAddress(fragment, param, requestCode, true);
    }

    /**
     * Same flow as the Activity form, but a null or detached fragment returns at once, and both
     * the picker and the address screen are started from the fragment, so their results go to the
     * fragment's onActivityResult.
     */
    @Override
    public void selectAddress(final androidx.fragment.app.Fragment fragment, final AddressParam param, final int requestCode, final boolean isClearTop) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        if (param.city_id < 1 || param.targetAddress == null || param.targetAddress.city_id < 1) {
            // The receiver is registered and later unregistered through the fragment's context,
            // which is looked up again at delivery time.
            releasePendingCityReceiver(fragment.getContext());
            LocalBroadcastManager.getInstance(fragment.getContext()).registerReceiver(mPendingCityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || !"sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        return;
                    }
                    LocalBroadcastManager.getInstance(fragment.getContext()).unregisterReceiver(this);
                    if (mPendingCityReceiver == this) mPendingCityReceiver = null;
                    try {
                        RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                        if (city != null && city.cityId >= 1) {
                            RpcPoiBaseInfo address = new RpcPoiBaseInfo();
                            address.lat = city.lat;
                            address.lng = city.lng;
                            address.city_id = city.cityId;
                            address.city_name = city.name;

                            param.targetAddress = address;
                            param.city_id = city.cityId;
                            selectAddressFragmentImplement(fragment, param, requestCode, isClearTop);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }, new IntentFilter("sdk_address_city_selected_action_for_inner"));

            CityTrack.trackForceSelectCityFirst(param.addressType);
            CityParam cityParam = new CityParam();
            if (param.fontScale != 0) {
                cityParam.fontScale = param.fontScale;
            }
            cityParam.isDisplayTopCityTab = false;

            cityParam.requestCode = DEFAULT_REQUEST_CODE_OF_NO_CURRENT_CITY;
            selectCity(fragment, cityParam, DEFAULT_REQUEST_CODE_OF_NO_CURRENT_CITY);

            return;
        } else {
            selectAddressFragmentImplement(fragment, param, requestCode, isClearTop);
        }
    }

    /**
     * Fragment counterpart of selectAddressImplement; the enter animation is applied through the
     * host activity.
     */
    private void selectAddressFragmentImplement(Fragment fragment, AddressParam param, int requestCode, boolean isClearTop) throws AddressException {
        ParamUtil.checkAddressParam(param);

        Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }

        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Defaults isClearTop to true.
     */
    @Override
    public void selectCustomAddress(Activity activity, AddressParam param, int requestCode, RpcRecSug result) throws AddressException {
        selectCustomAddress(activity, param, requestCode, true, result);
    }

    /**
     * Same city-first flow as selectAddress, except that the RpcRecSug result is carried through
     * to the address screen and the picker's isDisplayTopCityTab is not set.
     */
    @Override
    public void selectCustomAddress(final Activity activity, final AddressParam param, final int requestCode, final boolean isClearTop, final RpcRecSug result) throws AddressException {
        if (activity == null) {
            return;
        }

        if (param.city_id < 1 || param.targetAddress == null || param.targetAddress.city_id < 1) {
            releasePendingCityReceiver(activity);
            LocalBroadcastManager.getInstance(activity).registerReceiver(mPendingCityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || !"sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        return;
                    }

                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                    if (mPendingCityReceiver == this) mPendingCityReceiver = null;
                    try {
                        RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                        if (city != null && city.cityId >= 1) {
                            RpcPoiBaseInfo address = new RpcPoiBaseInfo();
                            address.lat = city.lat;
                            address.lng = city.lng;
                            address.city_id = city.cityId;
                            address.city_name = city.name;

                            param.targetAddress = address;
                            param.city_id = city.cityId;
                            selectCustomAddressImplement(activity, param, requestCode, isClearTop, result);
                        }
                    } catch (Exception e) {
                        // ignore
                    }                }
            }, new IntentFilter("sdk_address_city_selected_action_for_inner"));

            CityTrack.trackForceSelectCityFirst(param.addressType);
            CityParam cityParam = new CityParam();
            if (param.fontScale != 0) {
                cityParam.fontScale = param.fontScale;
            }
            cityParam.requestCode = DEFAULT_REQUEST_CODE_OF_NO_CURRENT_CITY;
            selectCity(activity, cityParam, DEFAULT_REQUEST_CODE_OF_NO_CURRENT_CITY);

            return;
        } else {
            selectCustomAddressImplement(activity, param, requestCode, isClearTop, result);
        }
    }

    /**
     * Like selectAddressImplement, with the RpcRecSug result added under "rec_sug_result".
     */
    private void selectCustomAddressImplement(Activity activity, AddressParam param, int requestCode, boolean isClearTop, RpcRecSug result) throws AddressException {
        ParamUtil.checkAddressParam(param);

        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }

        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        intent.putExtra("rec_sug_result", result);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    @Override
    public void selectCustomAddress(androidx.fragment.app.Fragment fragment, AddressParam param, int requestCode, RpcRecSug result) throws AddressException {
        selectCustomAddress(fragment, param, requestCode, true, result);
    }

    /**
     * Fragment form of the custom-address flow; a null or detached fragment returns at once.
     */
    @Override
    public void selectCustomAddress(final androidx.fragment.app.Fragment fragment, final AddressParam param, final int requestCode, final boolean isClearTop, final RpcRecSug result) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        if (param.city_id < 1 || param.targetAddress == null || param.targetAddress.city_id < 1) {
            releasePendingCityReceiver(fragment.getContext());
            LocalBroadcastManager.getInstance(fragment.getContext()).registerReceiver(mPendingCityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || !"sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        return;
                    }
                    LocalBroadcastManager.getInstance(fragment.getContext()).unregisterReceiver(this);
                    if (mPendingCityReceiver == this) mPendingCityReceiver = null;
                    try {
                        RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                        if (city != null && city.cityId >= 1) {
                            RpcPoiBaseInfo address = new RpcPoiBaseInfo();
                            address.lat = city.lat;
                            address.lng = city.lng;
                            address.city_id = city.cityId;
                            address.city_name = city.name;

                            param.targetAddress = address;
                            param.city_id = city.cityId;
                            selectCustomAddressFragmentImplement(fragment, param, requestCode, isClearTop, result);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }, new IntentFilter("sdk_address_city_selected_action_for_inner"));

            CityTrack.trackForceSelectCityFirst(param.addressType);
            CityParam cityParam = new CityParam();
            if (param.fontScale != 0) {
                cityParam.fontScale = param.fontScale;
            }
            cityParam.requestCode = DEFAULT_REQUEST_CODE_OF_NO_CURRENT_CITY;
            selectCity(fragment, cityParam, DEFAULT_REQUEST_CODE_OF_NO_CURRENT_CITY);

            return;
        } else {
            selectCustomAddressFragmentImplement(fragment, param, requestCode, isClearTop, result);
        }
    }

    /**
     * Besides the recommendation result, this form also copies the request code into the intent
     * under POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA, which the Activity form does not.
     */
    private void selectCustomAddressFragmentImplement(Fragment fragment, AddressParam param, int requestCode, boolean isClearTop, RpcRecSug result) throws AddressException {
        ParamUtil.checkAddressParam(param);

        Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }

        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        intent.putExtra(POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA, requestCode);
        intent.putExtra("rec_sug_result", result);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Defaults isClearTop to true.
     */
    @Override
    public void setCommonAddress(final Activity activity, final AddressParam param, final int requestCode) throws AddressException {
        setCommonAddress(activity, param, requestCode, true);
    }

    /**
     * Opens CommonAddressActivity. A null activity or null param returns silently; otherwise the
     * param goes through checkAddressParamForCommonAddress, which may throw AddressException. The
     * screen slides in from the right, unlike the bottom-in animation used by the search screens.
     */
    @Override
    public void setCommonAddress(final Activity activity, final AddressParam param, final int requestCode, final boolean isClearTop) throws AddressException {
        if (activity == null||param==null){
            return;
        }
        ParamUtil.checkAddressParamForCommonAddress(param);

        Intent intent = new Intent(activity, CommonAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }

        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void setCommonAddress(final androidx.fragment.app.Fragment fragment, final AddressParam param, final int requestCode) throws AddressException {
        setCommonAddress(fragment, param, requestCode, true);
    }

    @Override
    public void setCommonAddress(final androidx.fragment.app.Fragment fragment, final AddressParam param, final int requestCode, final boolean isClearTop) throws AddressException {
        // Logs whether the early return below will be taken, before the check itself runs.
        PoiBaseLog.i("map-address", "is setCommonAddress ==" + (fragment == null || !fragment.isAdded()) + "param == null" + (param == null));
        if (fragment == null || !fragment.isAdded()||param==null) {
            return;
        }
        // The fragment form validates with checkAddressParam, not with the common-address check
        // used by the Activity form.
        ParamUtil.checkAddressParam(param);
        Intent intent = new Intent(fragment.getActivity(), CommonAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }

        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Defaults isClearTop to true.
     */
    @Override
    public void selectCity(final Activity activity, final CityParam param, final int requestCode) {
        selectCity(activity, param, requestCode, true);
    }

    /**
     * Writes requestCode into param before param is put into the intent, so the picker receives
     * the same code its result will come back with; param must therefore be non-null.
     */
    @Override
    public void selectCity(final Activity activity, final CityParam param, final int requestCode, final boolean isClearTop) {
        if (activity == null) {
            return;
        }
        param.requestCode = requestCode;

        Intent intent = getToCityActivityIntent(activity, param, isClearTop);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Defaults isClearTop to true.
     */
    @Override
    public void selectCity(final Fragment fragment, final CityParam param, final int requestCode) {
        selectCity(fragment, param, requestCode, true);
    }

    /**
     * Shared by both selectCity forms: builds the CityActivity intent with the param, the optional
     * theme and the optional clear-top flags.
     */
    private Intent getToCityActivityIntent(Activity activity, CityParam param, boolean isClearTop) {
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra("ExtraCityParam", param);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }

        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    /**
     * Returns when the fragment is null or detached, because both the intent and the animation
     * need the host activity.
     */
    @Override
    public void selectCity(Fragment fragment, CityParam param, int requestCode, boolean isClearTop) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        param.requestCode = requestCode;

        Intent intent = getToCityActivityIntent(fragment.getActivity(), param, isClearTop);

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Fetches the common addresses and passes on only the commonAddresses list. A null context
     * throws NullPointerException at once, and an invalid param throws AddressException from
     * ParamUtil before any request is made. A null response is reported as success with null, and
     * a null callback is tolerated on both paths.
     */
    @Override
    public void getCommonAddress(final Context context, AddressParam addressParam, final ResultCallback<ArrayList<RpcCommonPoi>> callback) throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        ParamUtil.checkGetCommonAddressParam(addressParam);
        // A new model is built for each call, using the param's isGlobalRequest flag.
        SelectAddressModel model = new SelectAddressModel(context, addressParam.isGlobalRequest);

        model.getCommonAddress(addressParam, new ResultCallback<RpcCommon>() {
            @Override
            public void success(RpcCommon result) {
                if (result == null) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(result.commonAddresses);
                    }
                }
            }

            @Override
            public void failure(IOException ex) {
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    /**
     * Checks the param and the address, then hands the callback straight to the model, so its
     * result reaches the caller unchanged.
     */
    @Override
    public void setCommonAddress(final Context context, AddressParam addressParam, final RpcPoi address, final ResultCallback<RpcCommon> callback) throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        ParamUtil.checkSetCommonAddressParam(addressParam, address);

        SelectAddressModel model = new SelectAddressModel(context, addressParam.isGlobalRequest);
        model.setCommonAddress(addressParam, address, callback);
    }

    /**
     * Same pattern as setCommonAddress: validate, build a fresh model, and pass the caller's
     * callback through untouched.
     */
    @Override
    public void deleteCommonAddress(final Context context, AddressParam addressParam, final String addressName, final ResultCallback<RpcCommon> callback) throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        ParamUtil.checkDeleteCommonAddressParam(addressParam, addressName);
        SelectAddressModel model = new SelectAddressModel(context, addressParam.isGlobalRequest);
        model.deleteCommonAddress(addressParam, addressName, callback);
    }

    /**
     * Returns the city list filtered by productId and the two flags through RpcCities.getCities.
     * It reads the cached list first and sends its version with the request, or 0 if nothing is
     * cached. A null or group-less reply falls back to the cache, or to an empty list when there
     * is none, while a failed request goes to onFailure even if a cache exists.
     */
    @Override
    public void getCityList(final Context context, final int productId, final boolean gatherHotCity, final boolean allShowCity, final ResultCallback<ArrayList<RpcCity>> callback) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // This model only reads and later writes the cache; the second model below makes the
        // request.
        final CityModel model = new CityModel(context);
        RpcCities rpcCities = model.getCitiesCache();

        CityModel model1 = new CityModel(context);
        // Example: with a cache at version 3 the request carries 3, and a reply whose groups are
        // empty gives the callback the cached cities, filtered the same way.
        model1.getCityList(rpcCities == null ? 0 : rpcCities.version, new ResultCallback<RpcCities>() {
            @Override
            public void success(RpcCities response) {
                if (response == null || CollectionUtil.isEmpty(response.groups)) {
                    if (callback != null) {
                        callback.onSuccess(rpcCities == null ? new ArrayList<RpcCity>() : rpcCities.getCities(context, productId, gatherHotCity, allShowCity));
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(response.getCities(context, productId, gatherHotCity, allShowCity));
                    }

                    // The cache is replaced only when the reply has groups, and only after the
                    // callback has been given the new list.
                    model.setCitiesCache(response);
                }
            }

            @Override
            public void failure(IOException ex) {
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    /**
     * Starts the destination POI screen with param and entranceType. There is no null check, theme
     * or clear-top flag here, so activity must be non-null.
     */
    @Override
    public void selectDestinationPoi(Activity activity, PoiSelectParam param, int requestCode, String entranceType) {
        Intent intent = new Intent(activity, DestinationPoiSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("map_choose_type_param", entranceType);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Opens the drop-off confirmation screen; a null activity returns silently. The theme and
     * clear-top flags follow the same rules as the address screens, and entranceType goes under
     * the same "map_choose_type_param" key as the destination screen.
     */
    @Override
    public void selectDropOffPoi(Activity activity, AddressParam param, int requestCode, boolean isClearTop, String entranceType) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, PoiConfirmSelectActivity.class);
        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }

        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        intent.putExtra("map_choose_type_param", entranceType);
        intent.putExtra("ExtraAddressParam", param);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Fragment form; it has no null or attachment check, so the fragment must be attached to a
     * host activity.
     */
    @Override
    public void selectDropOffPoi(Fragment fragment, AddressParam param, int requestCode, boolean isClearTop, String entranceType) {
        Intent intent = new Intent(fragment.getActivity(), PoiConfirmSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);

        if (mTheme != null) {
            intent.putExtra("extraTheme", mTheme);
        }

        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra("map_choose_type_param", entranceType);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Starts WayPointActivity with the param and with the request code also placed under
     * POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA. No theme is attached and param is not validated here,
     * and activity must be non-null.
     */
    @Override
    public void selectWayPoints(final Activity activity, AddressParam param, final int requestCode, final boolean isClearTop) throws AddressException {
        Intent intent = new Intent(activity, WayPointActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra(POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA, requestCode);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Fragment form; a null or detached fragment returns silently.
     */
    @Override
    public void selectWayPoints(androidx.fragment.app.Fragment fragment, AddressParam param, final int requestCode, boolean isClearTop) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), WayPointActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra(POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA, requestCode);

        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * 初始化定位城市服务数据
     */
    @Override
    public void initialView(final Context context) {
        // The prefetch runs unless PoiSelectorCommonUtil reports that start-up initialisation is
        // disabled.
        if (!PoiSelectorCommonUtil.isDisableInitialWithAppStart()) {
            initialCities(context);
        }

    }

    /**
     * Prefetches the city list into the CityModel cache in two background steps on executor: a
     * check-and-fetch task, and a write task that runs only after a non-empty reply. A null
     * context returns at once, and a fetch failure is ignored, leaving the cache as it was.
     */
    private void initialCities(final Context context) {
        if (context == null) {
            return;
        }

        final CityModel model = new CityModel(context);
        final Runnable setCityCatchRunable = new Runnable() {
            @Override
            public void run() {
                // Reads the list from mAllCities, which the fetch callback sets just before
                // queuing this task, then clears the field.
                model.setCitiesCache(mAllCities);
                mAllCities = null;
            }
        };

        final Runnable getCityCatchRunable = new Runnable() {
            @Override
            public void run() {
                // An existing cache of any version ends the prefetch, so a stale cache is not
                // refreshed here.
                RpcCities rpcCities = model.getCitiesCache();
                if (rpcCities != null) {
                    // 已经存在定位城市服务数据
                    return;
                }
                // rpcCities is always null at this point, so this request always sends version 0.
                model.getCityList(rpcCities == null ? 0 : rpcCities.version, new ResultCallback<RpcCities>() {
                    @Override
                    public void success(final RpcCities rpcCities) {
                        // A null reply, or one with no groups, is dropped and nothing is cached.
                        if (rpcCities == null || CollectionUtil.isEmpty(rpcCities.groups)) {
                            // 定位城市服务数据为空
                            return;
                        }
                        // The list is handed over through the field and written on the executor,
                        // not inside the callback itself.
                        mAllCities = rpcCities;
                        executor.execute(setCityCatchRunable);
                    }

                    @Override
                    public void failure(IOException ex) {

                    }
                });

            }
        };
        // Even the cache read runs off the calling thread, so initialView returns at once.
        executor.execute(getCityCatchRunable);
    }

}
