/*
 * Static helpers for the ride business. They read the current HT order from RideOrderManager to
 * answer order-state questions, read Apollo feature switches, map product lines and status codes
 * to numbers, pick and cache parking map icons, and report Bluetooth lock command results to the
 * server. Every report overload funnels into one private method that packs a single command record
 * as JSON, Base64-encodes it and sends it through the Kop service. The public overloads differ
 * only in which fields they fill and the cmdResult they pass (0, 1 or 2). The icon cache is a
 * static SparseArray shared by every caller.
 */
package com.didi.ride.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.didi.api.UniversalPayAPI;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.history.HistoryService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.AuthException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.utils.JsonUtils;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.biz.config.RoadSpikeConfig;
import com.didi.ride.R;
import com.didi.ride.biz.config.BleDirectConnectConfig;
import com.didi.ride.biz.data.bluetooth.BluetoothCommand;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.bluetooth.RideReportBleCmdResultReq;
import com.didi.ride.biz.data.park.IParkInfo;
import com.didi.ride.biz.data.park.ParkZone;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.home.model.StateModel;
import com.didi.sdk.util.Base64Util;
import com.didi.sdk.util.BusinessTypeUtil;
import com.didi.sdk.util.collection.CollectionUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RideBizUtil {

    /**
     * Icons keyed by type 1–8 as listed at getParkingIconByType. The cache is filled lazily and
     * nothing in this class clears it, so each icon is built once per process.
     */
    private static final SparseArray<BitmapDescriptor> iconCache = new SparseArray<>();

    /**
     * 从页面参数中读取当前业务类型，缺省为 -1
     */
    public static int getCurrentBiz(Bundle bundle) {
        return bundle == null ? -1 : bundle.getInt("key_current_biz", -1);
    }

    /**
     * Points the business context at businessId. With no state model, a new one is set; otherwise
     * the existing model is changed in place. Both paths take the type from BusinessTypeUtil. A
     * null context or an empty id leaves everything as it is.
     */
    public static void updateBusinessContext(BusinessContext businessContext, String businessId) {
        if (businessContext != null && !TextUtils.isEmpty(businessId)) {
            StateModel stateModel = businessContext.getBusinessInfo();
            if (stateModel == null) {
                businessContext.setBusinessInfo(new StateModel(businessId, BusinessTypeUtil.getBusinessType(businessId)));
            } else {
                stateModel.setName(businessId);
                stateModel.setType(BusinessTypeUtil.getBusinessType(businessId));
            }
        }
    }

    /**
     * 将 ofo 映射为 bike，未知的产品线也按 bike 处理
     */
    public static String normalizeProductLine(String productLine) {
        // Only "ebike" keeps its own value; "bike", "ofo", null and any other string all come back
        // as "bike".
        if ("ofo".equals(productLine)) {
            return "bike";
        } else if ("ebike".equals(productLine)) {
            return "ebike";
        }
        return "bike";
    }

    /**
     * Maps "ebike" to 2 and every other value, null included, to 1; isEBikeType tests for the same
     * 2.
     */
    public static int getProductLineType(String productLine) {
        if ("bike".equals(productLine)) {
            return 1;
        } else if ("ebike".equals(productLine)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 切换到单车业务
     */
    public static void switchToBikeBiz(Context context) {
        // Selects the "bike" entry on the HistoryService loaded from AmmoxServiceManager.
        AmmoxServiceManager.getInstance().loadService(HistoryService.class)
                .select("bike");

    }

    /**
     * 是否有骑行中订单
     */
    public static boolean hasRidingOrder() {
        // Reads the current HT order from RideOrderManager on each call, so the answer follows
        // whatever order the manager holds now; with no order the result is false.
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        return order != null && order.getState() == State.Riding;
    }

    /**
     * Whether the current order closes its lock through the app: the tertiary close way, whose
     * return completes by location (see RideHTReturnPresenter) and whose end-service entrance is
     * the SL one.
     */
    public static boolean isCloseLockUseAppFromOrder() {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        return order != null && order.isCloseWayTertiary();
    }

    /**
     * 是否有未完成的支付订单
     */
    public static boolean hasPendingPayment() {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        // Same lookup as hasRidingOrder, but true only in the Pay state.
        return order != null && order.getState() == State.Pay;
    }

    /**
     * 是否处于骑行中的预完成中间态
     */
    public static boolean isRidingPreFinish(HTOrder order) {
        // Both tests must hold. A Riding order with preFinishStatus other than 1 gives false, as
        // does a non-riding order with 1 or a null order.
        return (order != null && order.getState() == State.Riding) && (order.preFinishStatus == 1);
    }

    /**
     * 是否有进行中的订单
     */
    public static boolean hasOrderInProgress() {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        // Unlike hasRidingOrder and hasPendingPayment, which compare the state here, this leaves
        // the state test to HTOrder.isInProgress.
        return order != null && order.isInProgress();
    }

    /**
     * 是否打开了直连蓝牙
     */
    public static boolean isBizEnabled() {
        // Loads BleDirectConnectConfig through ApolloFeatureLoader on every call; nothing is
        // cached here.
        return ApolloFeatureLoader.loadFeature(BleDirectConnectConfig.class).isEnabled();
    }

    /**
     * Whether the on-service panel's operations are limited (no "cannot end service" item, no
     * fee-question list). No switch in the tree sets a limit, and the twin path for the same item,
     * HTWRepairPresenter.setRepairItems, offers it with no such gate: operations are not limited.
     */
    public static boolean isOperationLimited() {
        return false;
    }

    /**
     * Whether road spikes are on (the remote road-spike feature).
     */
    public static boolean isRoadSpikeEnabled() {
        // Loaded from RoadSpikeConfig on each call, in the same way as isBizEnabled.
        return ApolloFeatureLoader.loadFeature(RoadSpikeConfig.class).isEnabled();
    }

    /**
     * 缓存当前骑行订单类型
     */
    public static void saveLastOrderType(int productLine) {
        // Stored under "ride_last_order_type" in the trace service's key-value store; each call
        // overwrites the value saved before it.
        TechServices.getTraceService().putInt("ride_last_order_type", productLine);
    }

    public static String getActivityChannel() {
        // Returns "didi_activity" only when the app environment is DIDI_TAB; any other environment
        // gets "hmapp".
        return BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.DIDI_TAB ? "didi_activity" : "hmapp";
    }

    public static String parseDeviceId(List<String> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            RideLog.e("RideBizUtil", "dataList is empty");
            return null;
        }
        String deviceId = null;

        try {
            Uri uri = Uri.parse(dataList.get(0));
            deviceId = uri.getQueryParameter("deviceId");
        } catch (Throwable e) {
            RideLog.e("RideBizUtil", e.toString());
        }
        return deviceId;
    }

    /**
     * Returns the order's own status code when it has one, else the fallback 101. The three
     * Bluetooth helpers below follow the same pattern, with fallbacks 102, 117 and 118.
     */
    public static int getBikeOrderCode(BHOrder bhOrder) {
        return bhOrder != null && bhOrder.hasStatusCode() ? bhOrder.getStatusCode()
                : 101;
    }

    public static int getBleStatusCode(RideBluetoothInfo bluetoothInfo) {
        return bluetoothInfo != null && bluetoothInfo.hasStatusCode()
                ? bluetoothInfo.getStatusCode()
                : 102;
    }

    public static int getBleFailCode(RideBluetoothInfo bluetoothInfo) {
        if (bluetoothInfo != null && bluetoothInfo.hasStatusCode()) {
            return bluetoothInfo.getStatusCode();
        }
        return 117;
    }

    /**
     * 获取蓝牙重置错误状态码
     */
    public static int getBleResetCode(RideBluetoothInfo bluetoothInfo) {
        if (bluetoothInfo != null && bluetoothInfo.hasStatusCode()) {
            return bluetoothInfo.getStatusCode();
        }
        return 118;
    }

    ////////////////////////////////////////////////////////////////////////
    // 直连蓝牙相关
    ////////////////////////////////////////////////////////////////////////

    @Deprecated
    public static void reportBleCmdResult(String productLine,
                                          String deviceId,
                                          int cmdType,
                                          Map<String, Object> extInfoMap) {
        // Deprecated form without an order id; it forwards a null orderId.
        reportBleCmdResult(productLine, deviceId, null, cmdType, extInfoMap);
    }

    public static void reportBleCmdResult(String productLine,
                                          String deviceId,
                                          String orderId,
                                          int cmdType,
                                          Map<String, Object> extInfoMap) {
        // Sends with cmdResult 0 and with neither command content nor fail reason.
        reportBleCmdResult(productLine, deviceId, orderId, cmdType, 0, null, null, extInfoMap, null);
    }

    /**
     * 指令执行失败，上传蓝牙指令事件log
     *
     * @param productLine 产品线编码
     * @param deviceId    设备ID
     * @param cmdType     指令类型
     * @param extInfoMap  扩展字段
     */
    @Deprecated
    public static void reportBleCmdResult2(String productLine,
                                           String deviceId,
                                           int cmdType,
                                           Map<String, Object> extInfoMap) {
        // Goes through the string-content overload with a null order id and null content, which
        // reaches the private sender with cmdResult 1.
        reportBleCmdResult(productLine, deviceId, (String) null, cmdType, (String) null, extInfoMap);
    }

    public static void reportBleCmdResult(String productLine,
                                          String deviceId,
                                          String orderId,
                                          int cmdType,
                                          String cmdContent,
                                          Map<String, Object> extInfoMap) {
        // Passes no callback, so the caller never sees the outcome of the request.
        reportBleCmdResult(productLine, deviceId, orderId, cmdType, cmdContent, extInfoMap, null);
    }

    public static void reportBleCmdResult(String productLine,
                                          String deviceId,
                                          String orderId,
                                          int cmdType,
                                          String cmdContent,
                                          Map<String, Object> extInfoMap,
                                          KopCallback<JsonObject> callback) {
        // The only public path that passes a callback; it sends cmdResult 1 with the given content
        // and no fail reason.
        reportBleCmdResult(productLine, deviceId, orderId, cmdType, 1, cmdContent, null, extInfoMap, callback);
    }

    @Deprecated
    public static void reportBleCmdResult(String productLine,
                                          String deviceId,
                                          int cmdType,
                                          BleError error,
                                          Map<String, Object> extInfoMap) {
        // Deprecated form; it forwards a null order id.
        reportBleCmdResult(productLine, deviceId, null, cmdType, error, extInfoMap);
    }

    /**
     * 指令执行失败，上传蓝牙指令事件log
     *
     * @param productLine 产品线编码
     * @param deviceId    设备ID
     * @param orderId     订单号
     * @param cmdType     指令类型
     * @param error       执行失败原因
     * @param extInfoMap  扩展字段
     */
    public static void reportBleCmdResult(String productLine,
                                          String deviceId,
                                          String orderId,
                                          int cmdType,
                                          BleError error,
                                          Map<String, Object> extInfoMap) {
        // A null error sends nothing.
        if (error == null) {
            return;
        }
        // The error's errorCode string is sent as the command content, while the fail reason is
        // chosen below by identity against known constants.
        String cmdContent = error.errorCode;
        String failReason;
        // Identity checks run before the code-range test, so a listed constant keeps its named
        // reason even if its code lies in 2000–2999. An unlisted error with code 2003, for
        // example, becomes "scanFail"; one outside that range becomes "unknow".
        if (error == BleError.CONNECT_FAIL) {
            failReason = "connectFail";
        } else if (error == LockException.tokenFetchFailed || error == AuthException.authFailed) {
            failReason = "getTokenFail";
        } else if (error == LockException.unlockFailed || error == LockException.lockFailed ||
                error == LockException.setRidingStateFailed || error == AuthException.unlockFailedRetry || error == AuthException.lockFailedRetry) {
            failReason = "commandFail";
        } else if (error == BleError.NO_RESPONSE || error == LockException.unlockNoResponse || error == LockException.lockNoResponse) {
            failReason = "noResponse";
        } else if (error == BleError.NOTIFY_FAIL) {
            failReason = "notifyFail";
        } else if (error == BleError.BLUETOOTH_NOT_OPEN) {
            failReason = "bluetoothNotOpen";
        } else if (error.code >= 2000 && error.code < 3000) {
            // A scan failure carries 2000 plus the system scanner's error code.
            failReason = "scanFail";
        } else {
            failReason = "unknow";
        }
        // Failures from this overload are sent with cmdResult 2 and no callback.
        reportBleCmdResult(
                productLine,
                deviceId,
                orderId,
                cmdType,
                2,
                cmdContent,
                failReason,
                extInfoMap,
                null);
    }

    /**
     * 指令执行成功，上传蓝牙指令事件log: cmdResult 1, with no command content and no order id.
     */
    public static void reportBleCmdSuccess(String productLine,
                                           String deviceId,
                                           int cmdType,
                                           Map<String, Object> extInfoMap) {
        reportBleCmdResult(productLine, deviceId, (String) null, cmdType, (String) null, extInfoMap);
    }

    @Deprecated
    public static void reportBleCmdFailure(String productLine,
                                           String deviceId,
                                           int cmdType,
                                           BleResponse response,
                                           Map<String, Object> extInfoMap) {
        // Deprecated form; it forwards a null order id.
        reportBleCmdFailure(productLine, deviceId, null, cmdType, response, extInfoMap);
    }

    /**
     * 指令执行失败，上传蓝牙指令事件log, for a failure that comes as a {@link BleResponse}. Its
     * codes are those of the {@link BleError} constants, so the reasons are the same as above.
     */
    public static void reportBleCmdFailure(String productLine,
                                           String deviceId,
                                           String orderId,
                                           int cmdType,
                                           BleResponse response,
                                           Map<String, Object> extInfoMap) {
        // A null response sends nothing.
        if (response == null) {
            return;
        }
        String failReason;
        // Codes are compared with the codes of the BleError constants, so the lock and auth
        // reasons "getTokenFail" and "commandFail" never arise here. For example, code 2005 gives
        // "scanFail" with content "2005".
        if (response.code == BleError.CONNECT_FAIL.code) {
            failReason = "connectFail";
        } else if (response.code == BleError.NO_RESPONSE.code) {
            failReason = "noResponse";
        } else if (response.code == BleError.NOTIFY_FAIL.code) {
            failReason = "notifyFail";
        } else if (response.code == BleError.BLUETOOTH_NOT_OPEN.code) {
            failReason = "bluetoothNotOpen";
        } else if (response.code >= 2000 && response.code < 3000) {
            failReason = "scanFail";
        } else {
            failReason = "unknow";
        }
        reportBleCmdResult(
                productLine,
                deviceId,
                orderId,
                cmdType,
                2,
                String.valueOf(response.code),
                failReason,
                extInfoMap,
                null);
    }

    /**
     * Packs one BluetoothCommand into a one-element list, serialises it to JSON, Base64-encodes
     * the bytes and posts the result as bluetoothEventList through the Kop service.
     * deviceAliasType is fixed at 1 with the device id as alias, and the order id travels as
     * commandId. An empty JSON string, or a failed or empty Base64 result, stops the report
     * silently before any request is made.
     */
    private static void reportBleCmdResult(String productLine,
                                           String deviceId,
                                           String orderId,
                                           int cmdType,
                                           int cmdResult,
                                           String cmdContent,
                                           String failReason,
                                           Map<String, Object> extInfoMap,
                                           final KopCallback<JsonObject> callback) {
        BluetoothCommand cmd = new BluetoothCommand();
        cmd.productLine = productLine;
        cmd.deviceAliasType = 1;
        cmd.deviceAlias = deviceId;
        // The timestamp is taken when the record is built, in milliseconds since the epoch.
        cmd.timestamp = System.currentTimeMillis();
        cmd.commandId = orderId;
        cmd.cmdType = cmdType;
        cmd.cmdResult = cmdResult;
        cmd.cmdContent = cmdContent;
        cmd.failReason = failReason;
        // extInfo stays unset for a null or empty map rather than holding an empty JSON object.
        if (extInfoMap != null && !extInfoMap.isEmpty()) {
            cmd.extInfo = JsonUtils.toJson(extInfoMap);
        }

        List<BluetoothCommand> launchEventList = new ArrayList<>();
        launchEventList.add(cmd);

        String json = JsonUtils.toJson(launchEventList);
        RideLog.i("RideBizUtil", "reportBleCmdResult, json: " + json);

        if (TextUtils.isEmpty(json)) {
            return;
        }

        String base64 = null;
        try {
            // getBytes with no argument uses the platform default charset.
            base64 = Base64Util.encode(json.getBytes());
        } catch (Throwable e) {
            RideLog.e("RideBizUtil", e.toString());
        }

        if (TextUtils.isEmpty(base64)) {
            return;
        }

        RideReportBleCmdResultReq req = new RideReportBleCmdResultReq();
        req.bluetoothEventList = base64;
        // Server results reach the caller only when a callback was given; otherwise both success
        // and failure are dropped.
        BizServices.getKop().request(req, new KopCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    /**
     * 获取停车点图标: the same icons as for a {@link ParkZone}, for a spot of the older
     * {@link IParkInfo} form.
     */
    public static BitmapDescriptor getParkingIcon(IParkInfo parkInfo, boolean isNearest, boolean isFaded) {
        // Builds the same type number as the ParkZone overload: base 5 with a BLE tag or 1
        // without, plus 2 when nearest and 1 when faded. For example, a tagged, nearest, faded
        // spot gives 5 + 2 + 1 = 8, and an untagged faded one gives 1 + 0 + 1 = 2.
        int type = (parkInfo.hasBleTag() ? 5 : 1) + (isNearest ? 2 : 0) + (isFaded ? 1 : 0);
        return getParkingIconByType(type);
    }

    /**
     * 获取停车区图标
     */
    public static BitmapDescriptor getParkingIcon(ParkZone parkZone, boolean isNearest, boolean isFaded) {
        // The branches yield the same numbers as the sum in the IParkInfo overload: 1–4 for plain
        // zones and 5–8 for tagged ones.
        if (parkZone.hasBluetoothTag()) {
            // 带蓝牙标识的停车区
            if (isNearest) {
                if (isFaded) {
                    return getParkingIconByType(8);
                }
                return getParkingIconByType(7);
            }
            if (isFaded) {
                return getParkingIconByType(6);
            }
            return getParkingIconByType(5);
        }

        // 普通停车区
        if (isNearest) {
            if (isFaded) {
                return getParkingIconByType(4);
            }
            return getParkingIconByType(3);
        }
        if (isFaded) {
            return getParkingIconByType(2);
        }
        return getParkingIconByType(1);
    }

    /**
     * 1：停车区图标
     * 2：停车区（弱化）图标
     * 3：最近停车区图标
     * 4：最近停车区（弱化）图标
     * 5：带蓝牙标识的停车区图标
     * 6：带蓝牙标识的停车区（弱化）图标
     * 7：最近的带蓝牙标识的停车区图标
     * 8：最近的带蓝牙标识的停车区（弱化）图标
     */
    public static BitmapDescriptor getParkingIconByType(int type) {
        // The context matters only when a type is first built; later calls return the cached icon
        // whatever activity is current.
        Context context = ActivityStack.getContext();
        BitmapDescriptor icon = iconCache.get(type);
        if (icon == null) {
            switch (type) {
                case 1:
                    icon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_icon_parking);
                    break;

                case 2:
                    icon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_icon_parking_x);
                    break;

                case 3:
                    icon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_icon_parking_nearest);
                    break;

                case 4:
                    icon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_icon_parking_nearest_x);
                    break;

                case 5:
                    icon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_icon_ble_parking);
                    break;

                case 6:
                    icon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_icon_ble_parking_x);
                    break;

                case 7:
                    icon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_icon_ble_parking_nearest);
                    break;

                case 8:
                    icon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_icon_ble_parking_nearest_x);
                    break;

                default:
                    break;
            }
            // A type outside 1–8 stores null. Since a null entry reads back as a miss, each such
            // call runs the switch again and returns null.
            iconCache.put(type, icon);
        }
        return icon;
    }

    public static void traceOfoColor() {
        // Acts only when the "ofo" environment name is "OSim" and its value is non-empty. The
        // value is passed on as the single list argument to UniversalPayAPI.traceColor, with the
        // other arguments fixed.
        if (TextUtils.equals(BizServices.getConfig().getEnvName("ofo"), "OSim")) {
            String colorVal = BizServices.getConfig().getEnvValue("ofo");
            if (!TextUtils.isEmpty(colorVal)) {
                List<String> args = new ArrayList<>();
                args.add(colorVal);
                UniversalPayAPI.traceColor("htw", "z", "1", args, "");
            }
        }
    }

    public static boolean isEBikeType(int type) {
        // Matches the 2 that getProductLineType returns for "ebike".
        return type == 2;
    }

    /**
     * 将订单状态映射为业务订单状态：100 -> 2，101 -> 3，其余 -> 1
     */
    public static int mapOrderStatus(int status) {
        switch (status) {
            case 100:
                return 2;
            case 101:
                return 3;
            default:
                return 1;
        }
    }
}
