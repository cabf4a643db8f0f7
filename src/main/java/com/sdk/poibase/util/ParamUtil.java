/*
 * Builds request parameter objects for poibase calls by copying fields from PoiSelectParam,
 * AddressParam or SceneInfoParam. Each method returns a new object, and a null source gives an
 * empty new object rather than null. User identity (user id, token, phone) is resolved differently
 * per method. Two methods prefer the getUserInfoCallback values and fall back to the source's own
 * fields when those are empty. The AddressParam batch variant takes identity only from the
 * callback. The scene variant takes the source fields and uses passengerId as a backup user id.
 */
package com.sdk.poibase.util;

import android.text.TextUtils;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.homecompany.param.GuessDestSwitchParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.scene.SceneInfoParam;

public class ParamUtil {


    /**
     * Copies the shared request fields from a selection param into a guess-destination switch
     * param, then resolves identity and city.
     */
    public static GuessDestSwitchParam getGuessDestSwitchParamFromPoiSelectParam(PoiSelectParam param) {
        GuessDestSwitchParam mParam = new GuessDestSwitchParam();
        if (param == null) {
            return mParam;
        }
        mParam.productid = param.productid;
        mParam.accKey = param.accKey;
        mParam.mapType = param.mapType;
        mParam.coordinateType = param.coordinateType;
        mParam.requesterType = param.requesterType;
        mParam.searchTargetAddress = param.searchTargetAddress;
        mParam.currentAddress = param.currentAddress;
        mParam.phoneNum = param.phoneNum;
        mParam.token = param.token;
        mParam.callerId = param.callerId;
        mParam.passengerType = param.passengerType;
        mParam.extendParam = param.extendParam;
        mParam.isGlobalRequest = param.isGlobalRequest;
        mParam.lang = param.lang;

        // When present, the callback overrides the token and phone number copied above and
        // supplies the user id.
        if (param.getUserInfoCallback != null) {
            mParam.userId = param.getUserInfoCallback.getUid();
            mParam.token = param.getUserInfoCallback.getToken();
            mParam.phoneNum = param.getUserInfoCallback.getPhoneNumber();
        }
        // Each identity field falls back to the source's own value when it is empty or null. For
        // example, a callback returning "" for the token leaves token = param.token, while a
        // callback uid of "42" is kept even if param.userId differs.
        if (TextUtils.isEmpty(mParam.userId)) {
            mParam.userId = param.userId;
        }
        if (TextUtils.isEmpty(mParam.phoneNum)) {
            mParam.phoneNum = param.phoneNum;
        }
        if (TextUtils.isEmpty(mParam.token)) {
            mParam.token = param.token;
        }
        mParam.accessKeyId = param.accessKeyId;

        // The source field city_id maps onto cityId.
        mParam.cityId = param.city_id;

        return mParam;
    }
    /**
     * Builds a selection param from an address param; the address's target becomes the start point
     * pair.
     */
    public static PoiSelectParam getPoiSelectParamFromAddressParam(AddressParam param) {
        if (param == null) {
            return new PoiSelectParam();
        }
        PoiSelectParam mPoiSelectParam = new PoiSelectParam();
        mPoiSelectParam.city_id = param.city_id;
        mPoiSelectParam.departure_time = param.departure_time;
        mPoiSelectParam.query = param.query;
        mPoiSelectParam.order_type = param.order_type;
        mPoiSelectParam.assist = param.assist;
        mPoiSelectParam.mansearch = param.mansearch;
        mPoiSelectParam.is_no_cache = param.is_no_cache;
        mPoiSelectParam.is_test = param.is_test;
        mPoiSelectParam.productid = param.productid;
        mPoiSelectParam.accKey = param.accKey;
        mPoiSelectParam.mapType = param.mapType;
        // AddressParam uses underscore names such as coordinate_type and requester_type for these
        // fields.
        mPoiSelectParam.coordinateType = param.coordinate_type;
        mPoiSelectParam.requesterType = param.requester_type;
        mPoiSelectParam.currentAddress = param.currentAddress;
        // The target address is wrapped first as an RpcPoi, then as a PoiSelectPointPair, and
        // stored as the start point of the selection.
        RpcPoi mRpcPoi = new RpcPoi(param.targetAddress);
        PoiSelectPointPair mPoiSelectPointPair = new PoiSelectPointPair(mRpcPoi);
        mPoiSelectParam.startPoiAddressPair = mPoiSelectPointPair;
        mPoiSelectParam.addressType = param.addressType;
        mPoiSelectParam.showSelectCity = param.showSelectCity;
        mPoiSelectParam.canSelectCity = param.canSelectCity;
        mPoiSelectParam.isCrossCity = param.isCrossCity;
        mPoiSelectParam.showAllCity = param.showAllCity;
        mPoiSelectParam.fontScale = param.fontScale;
        mPoiSelectParam.hideHomeCompany = param.hideHomeCompany;
        mPoiSelectParam.isGlobalRequest = param.isGlobalRequest;
        mPoiSelectParam.searchHint = param.searchHint;
        mPoiSelectParam.passengerType = param.passengerType;
        mPoiSelectParam.managerCallback = param.managerCallback;
        // The same callback instance is shared with the source param.
        mPoiSelectParam.getUserInfoCallback = param.getUserInfoCallback;
        mPoiSelectParam.setCities(mPoiSelectParam.getCities());
        mPoiSelectParam.isDisplayTrafficReport = param.isDisplayTrafficReport;
        mPoiSelectParam.lang = param.lang;
        return mPoiSelectParam;
    }

    /**
     * Builds a batch-update param from an address param; unlike the PoiSelectParam variant,
     * identity comes only from the callback.
     */
    public static BatchUpdateParam getBatchUpdateParamFromAddressParam(AddressParam addressParam) {
        BatchUpdateParam batchUpdateParam = new BatchUpdateParam();
        if (addressParam == null) {
            return batchUpdateParam;
        }
        batchUpdateParam.productid = addressParam.productid;
        batchUpdateParam.accKey = addressParam.accKey;
        batchUpdateParam.mapType = addressParam.mapType;
        batchUpdateParam.coordinateType = addressParam.coordinate_type;
        batchUpdateParam.requesterType = addressParam.requester_type;
        // The source's targetAddress becomes searchTargetAddress, and extendParams becomes
        // extendParam.
        batchUpdateParam.searchTargetAddress = addressParam.targetAddress;
        batchUpdateParam.currentAddress = addressParam.currentAddress;
        batchUpdateParam.callerId = addressParam.callerId;
        batchUpdateParam.passengerType = addressParam.passengerType;
        batchUpdateParam.extendParam = addressParam.extendParams;
        batchUpdateParam.isGlobalRequest = addressParam.isGlobalRequest;
        batchUpdateParam.lang = addressParam.lang;
        batchUpdateParam.accessKeyId = addressParam.accessKeyId;
        // With no callback, phone, token and user id are left as BatchUpdateParam sets them. With
        // a callback, its values are taken as returned, empty or not, with no fallback to the
        // address param.
        if (addressParam.getUserInfoCallback != null) {
            batchUpdateParam.phoneNum = addressParam.getUserInfoCallback.getPhoneNumber();
            batchUpdateParam.token = addressParam.getUserInfoCallback.getToken();
            batchUpdateParam.userId = addressParam.getUserInfoCallback.getUid();
        }
        batchUpdateParam.addressType = addressParam.addressType;
        return batchUpdateParam;
    }

    /**
     * Uses the same copy and identity rules as the guess-destination variant, minus the city id
     * and plus the address type, so a change to one usually needs the same change in the other.
     */
    public static BatchUpdateParam getBatchUpdateParamFromPoiSelectParam(PoiSelectParam param) {
        BatchUpdateParam mParam = new BatchUpdateParam();
        if (param == null) {
            return mParam;
        }
        mParam.productid = param.productid;
        mParam.accKey = param.accKey;
        mParam.mapType = param.mapType;
        mParam.coordinateType = param.coordinateType;
        mParam.requesterType = param.requesterType;
        mParam.searchTargetAddress = param.searchTargetAddress;
        mParam.currentAddress = param.currentAddress;
        mParam.phoneNum = param.phoneNum;
        mParam.token = param.token;
        mParam.callerId = param.callerId;
        mParam.passengerType = param.passengerType;
        mParam.extendParam = param.extendParam;
        mParam.isGlobalRequest = param.isGlobalRequest;
        mParam.lang = param.lang;

        // The callback identity overrides the copied token and phone; any empty values then fall
        // back to the source fields below.
        if (param.getUserInfoCallback != null) {
            mParam.userId = param.getUserInfoCallback.getUid();
            mParam.token = param.getUserInfoCallback.getToken();
            mParam.phoneNum = param.getUserInfoCallback.getPhoneNumber();
        }
        if (TextUtils.isEmpty(mParam.userId)) {
            mParam.userId = param.userId;
        }
        if (TextUtils.isEmpty(mParam.phoneNum)) {
            mParam.phoneNum = param.phoneNum;
        }
        if (TextUtils.isEmpty(mParam.token)) {
            mParam.token = param.token;
        }
        mParam.accessKeyId = param.accessKeyId;
        mParam.addressType = param.addressType;
        return mParam;
    }

    /**
     * Builds a batch-update param from scene info, which carries identity directly with no
     * callback.
     */
    public static BatchUpdateParam getBatchUpdateParamFromSceneInfoParam(SceneInfoParam param) {
        BatchUpdateParam mParam = new BatchUpdateParam();
        if (param == null) {
            return mParam;
        }
        mParam.productid = param.productid;
        mParam.accKey = param.accKey;
        mParam.mapType = param.mapType;
        mParam.coordinateType = param.coordinateType;
        mParam.requesterType = param.requesterType;
        mParam.searchTargetAddress = param.searchTargetAddress;
        mParam.currentAddress = param.currentAddress;
        mParam.phoneNum = param.phoneNum;
        mParam.token = param.token;
        mParam.callerId = param.callerId;
        mParam.passengerType = param.passengerType;
        mParam.extendParam = param.extendParam;
        mParam.isGlobalRequest = param.isGlobalRequest;
        mParam.lang = param.lang;
        mParam.userId = param.userId;
        mParam.token = param.token;
        mParam.phoneNum = param.phoneNum;
        mParam.accessKeyId = param.accessKeyId;

        // passengerId is the backup user id. For example, a null userId with passengerId "p1"
        // gives userId "p1".
        if (TextUtils.isEmpty(mParam.userId)) {
            mParam.userId = param.passengerId;
        }
        return mParam;
    }

}
