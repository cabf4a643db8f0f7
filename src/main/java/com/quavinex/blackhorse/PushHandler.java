/*
 * Handles each message that arrives on the long connection and turns it into in-app events. Every
 * message is first logged, announced and traced. It is then routed on msg_type: known types are
 * parsed from their JSON content and sent as local broadcasts built by IntentFactory, and some are
 * also passed to order listeners through forwardToBike. Finally, the top digits of msg_type decide
 * whether the content is shown as a status-bar notification through reportPush. The stored context
 * is used for all broadcasts, service lookups and analytics sends.
 */
package com.quavinex.blackhorse;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.listener.ValueRegistry;
import com.didi.bike.ammox.biz.listener.ValueRegistryImpl;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.biz.RideTrace;
import com.quavinex.blackhorse.baseservice.bridge.Indexed;
import com.quavinex.blackhorse.baseservice.message.MessageService;
import com.quavinex.blackhorse.baseservice.notification.NotificationData;
import com.quavinex.blackhorse.baseservice.notification.NotificationHelper;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.home.bh.ReverseParkingStore;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.data.push.OrderVehicleAlert;
import com.quavinex.blackhorse.data.push.OrderVehicleInfo;
import com.quavinex.blackhorse.data.push.OrderVehicleNotice;
import com.quavinex.blackhorse.data.push.OrderVehicleTip;
import com.quavinex.blackhorse.data.push.PauseAlertMsg;
import com.quavinex.blackhorse.data.push.proto.BhPushMsg;
import com.quavinex.blackhorse.utils.JsonUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import com.didi.sdk.protobuf.MsgType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 处理长连接推送的消息
 */
public class PushHandler implements Indexed<BhPushMsg> {
    /**
     * Used for every local broadcast, service lookup and analytics send, for as long as the
     * handler lives.
     */
    private Context context;

    public PushHandler(Context context) {
        this.context = context;
    }

    /**
     * 长连接收到push消息
     *
     * @param msg 推送的消息
     */
    @Override
    public void setValue(BhPushMsg msg) {
        // Logging, the on-screen notice and the trace event all happen before any type check, so
        // unknown types are still recorded.
        Logger.i("push_deal", "onReceive from dpush msgType = " + msg.msg_type + " content = " + msg.msg_content);
        showMessage("收到长连接消息");
        int msgType = msg.msg_type;
        RideTrace.createEvent("qj_push_msg_arrive_bt").put("msg_type", msgType).put("msg", msg.msg_content).report();
        // Each branch below parses msg_content into its own payload class. When parsing yields
        // null, the method returns at once, which also skips the notification step at the end.
        if (msgType == 10200001) {
            // 签出
            OrderVehicleTip info = JsonUtils.fromJson(msg.msg_content, OrderVehicleTip.class);
            if (info == null) {
                return;
            }
            Logger.i("push_deal", "receive unlock success msg");
            // Order listeners are notified before the unlock broadcast goes out. The broadcast is
            // keyed by the order id from the payload.
            forwardToBike(msg);
            Intent intent = IntentFactory.getUnlockSuccessIntent(info.orderId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (msgType == 10200002) {
            // 签入
            OrderVehicleInfo info = JsonUtils.fromJson(msg.msg_content, OrderVehicleInfo.class);
            if (info == null) {
                return;
            }
            Logger.i("push_deal", "receive lock success msg");
            forwardToBike(msg);
            Intent intent = IntentFactory.getLockSuccessIntent(info.orderId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (msgType == 10200003) {
            // 临停
            OrderVehicleNotice notice = JsonUtils.fromJson(msg.msg_content, OrderVehicleNotice.class);
            if (notice == null) {
                return;
            }
            Logger.i("push_deal", "receive temp lock success msg");
            Intent intent = IntentFactory.getTempLockSuccessIntent(notice.orderId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (msgType == 10200004) {
            // 临开
            OrderVehicleAlert alert = JsonUtils.fromJson(msg.msg_content, OrderVehicleAlert.class);
            if (alert == null) {
                return;
            }
            Logger.i("push_deal", "receive temp unlock success msg");
            Intent intent = IntentFactory.getTempUnlockSuccessIntent(alert.orderId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (msgType == 10201101) {
            PauseAlertMsg pauseAlertMsg = JsonUtils.fromJson(msg.msg_content, PauseAlertMsg.class);
            if (pauseAlertMsg == null) {
                return;
            }
            Logger.i("push_deal", "receive safety abnormal stay msg");
            // The intent carries both the alert id and the pause time from the payload.
            Intent intent = IntentFactory.getSafetyAbnormalStayIntent(pauseAlertMsg.alertId, pauseAlertMsg.pauseTime);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (msgType == 10209001) {
            // Malformed JSON is caught and only logged, and execution then continues to the
            // service-id check below.
            try {
                JSONObject jsonObject = new JSONObject(msg.msg_content);
                String event_id = jsonObject.optString("event_id");
                // Only these two event ids are forwarded. The id itself becomes the broadcast
                // action, and the full raw content goes in the im_message_extra extra, so
                // receivers must parse it again.
                if ("bamai_get_tree".equals(event_id) || "bamai_upload_log".equals(event_id)) {
                    Intent intent = new Intent(event_id);
                    intent.putExtra("im_message_extra",msg.msg_content);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            } catch (Exception e) {
                Logger.i("push_deal", e.toString());
            }
        } else if (msgType == 10102003) {
            // The raw content is handed over unparsed. For example, 10102003 has subType 102003,
            // and 102003 / 10000 = 10, so this type also reaches the notification path below.
            ReverseParkingStore.getInstance().setPushMessage(context, msg.msg_content);
        } else if (msgType == 20101005 || msgType == 20101002) {
            // These types only update order listeners here. Both also become notifications:
            // 20101005 gives subType 101005 and 20101002 gives 101002, and each of these divided
            // by 10000 is 10.
            forwardToBike(msg);
        }

        // The top digits select the service, for example 10200001 / 1000000 = 10. Any other prefix
        // stops here, after any broadcast above has already been sent.
        int serviceId = msgType / 1000000;
        if (serviceId != 10 && serviceId != 20) {
            Logger.d("push_deal", "not blackhource push");
            return;
        }

        // The lower six digits form the subtype, and only subtypes 100000 to 109999 give 10 when
        // divided by 10000. For example, 10200001 gives 200001, and 200001 / 10000 = 20, so no
        // notification is shown.
        int subType = msgType % 1000000;
        HashMap<String, Object> params = null;
        boolean isNotification = (subType / 10000) == 10;

        if (isNotification) {
            // 状态栏内部提醒消息
            params = JsonUtils.fromJson(msg.msg_content, HashMap.class);
            if (params == null) {
                return;
            }
            reportPush(params, subType);
        }

    }

    /**
     * 展示通知栏消息并上报
     */
    private void reportPush(Map<String, Object> params, int subType) {
        // The notification id is the subtype plus a fixed offset, so for example subtype 102003
        // gives 50433651, and pushes with the same subtype share one id. The url goes into the
        // tag, and the channel name is the current time in milliseconds as text.
        NotificationData data = new NotificationData.Builder()
                .setNotificationId(subType + 50331648)
                .setText((String) params.get("content"))
                .setChannelName(System.currentTimeMillis() + "")
                .setTag((String) params.get("url"))
                .setTitle((String) params.get("title"))
                .build();

        // The same helper is queried below for whether notifications are enabled.
        NotificationHelper helper = ServiceManager.getInstance().getService(context, NotificationHelper.class);
        helper.showNotification(data);

        // The activity event is sent only when the push carries an activityId. The two pushall
        // events below are sent for every notification shown.
        if (params.get("activityId") != null) {
            Analytics.newEvent("bicy_p_push_sw")
                    .put("activityId", (String) params.get("activityId"))
                    .send(context);
        }

        Analytics.newEvent("bicy_p_pushall_p_sw")
                .send(context);
        // Below API 19 the enabled state is not queried, and the event value is the literal
        // unknow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Analytics.newEvent("bicy_p_pushall_sw")
                    .put("event", helper.isNotificationEnabled() ? "success" : "fail")
                    .send(context);
        } else {
            Analytics.newEvent("bicy_p_pushall_sw")
                    .put("event", "unknow")
                    .send(context);
        }

    }

    @Override
    public int getIndex() {
        // Reports the protobuf app push request type value as this handler's index.
        return MsgType.kMsgTypeAppPushMessageReq.getValue();
    }

    @Override
    public int getCount() {
        return 0;
    }

    private void showMessage(String message) {
        // The text is dropped silently when no MessageService is registered.
        MessageService messageService = ServiceManager.getInstance().getService(context, MessageService.class);
        if (messageService != null) {
            messageService.showMessage(message);
        }
    }

    /**
     * Returns the result of notifyListeners, or false when the prefix is neither 10 nor 20 or when
     * the order registry is not a ValueRegistryImpl. Prefix 10 maps to 4353 and prefix 20 to 4354,
     * so for example 20101002 / 1000000 = 20 gives 4354.
     */
    private boolean forwardToBike(BhPushMsg msg) {
        // 获取业务线ID
        String bikeServiceId = "";
        switch (msg.msg_type / 1000000) {
            case 10:
                bikeServiceId = "4353";
                break;
            case 20:
                bikeServiceId = "4354";
                break;
            default:
                break;
        }

        int msgType = msg.msg_type;
        // 通知订单信息变更监听者
        ValueRegistry register = BizServices.getOrder();
        if (!TextUtils.isEmpty(bikeServiceId) && register instanceof ValueRegistryImpl) {
            return ((ValueRegistryImpl) register).notifyListeners(msgType, bikeServiceId, msg.msg_content);
        }
        return false;
    }
}
