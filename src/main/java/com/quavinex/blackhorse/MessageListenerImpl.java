/*
 * Handles push messages that arrive as BhPushMsg over the long connection and as JSON strings from
 * outside pushes. onReceive branches on the exact msg_type: lock-state types become local
 * broadcasts, and some are also dispatched to the push service under a topic picked from the
 * leading digits. Other types store or rebroadcast the content. Messages that do not return early
 * go through a digit check that may post a system notification. showNotification and the
 * constructor's Context are shared by both entry points.
 */
package com.quavinex.blackhorse;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.push.PushService;
import com.didi.bike.ammox.biz.push.PushServiceImpl;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.biz.RideTrace;
import com.quavinex.blackhorse.baseservice.debug.DebugBanner;
import com.quavinex.blackhorse.baseservice.notification.NotificationData;
import com.quavinex.blackhorse.baseservice.notification.NotificationService;
import com.quavinex.blackhorse.baseservice.push.MessageListener;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.biz.home.bh.PushMessageStore;
import com.quavinex.blackhorse.data.push.LockSuccessMsg;
import com.quavinex.blackhorse.data.push.SafetyAbnormalStayMsg;
import com.quavinex.blackhorse.data.push.TempLockSuccessMsg;
import com.quavinex.blackhorse.data.push.TempUnlockSuccessMsg;
import com.quavinex.blackhorse.data.push.UnLockSuccessMsg;
import com.quavinex.blackhorse.data.push.proto.BhPushMsg;
import com.didi.bike.utils.JsonUtil;
import com.quavinex.blackhorse.utils.log.LogHelper;

import com.didi.sdk.protobuf.MsgType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 黑马推送消息回调实现
 */
public class MessageListenerImpl implements MessageListener<BhPushMsg> {

    private static final String TAG             = "push_deal";
    /**
     * Divides msg_type into a leading app id and a six-digit remainder: 10200001 / 1000000 is 10,
     * and 10200001 % 1000000 is 200001.
     */
    private static final int    TYPE_APP        = 1000000;
    /**
     * Applied to that remainder: when the quotient by 10000 is 10, as for 102003, onReceive shows
     * a notification.
     */
    private static final int    TYPE_ISPUSH     = 10000;
    /**
     * JSON map keys: onReceiveOther reads msg_type and url, and showNotification reads title,
     * content and url.
     */
    private static final String KEY_MSGTYPE     = "msg_type";
    private static final String KEY_TITLE       = "title";
    private static final String KEY_CONTENT     = "content";
    private static final String KEY_URL         = "url";
    private Context             context;

    public MessageListenerImpl(Context context) {
        this.context = context;
    }

    /**
     * Picks a topic from the app id: 10 gives "4353", 20 gives "4354", and any other id leaves it
     * empty so nothing is sent. For 10200001 the app id is 10, so "4353" is used. Also returns
     * false when the push service is not a PushServiceImpl; onReceive ignores the result.
     */
    private boolean consumeLockStateMessage(BhPushMsg pushMsg) {
        boolean result = false;
        int msgType = pushMsg.msg_type;
        int appId = msgType / TYPE_APP;
        String topic = "";
        switch (appId) {
            case 10:
                topic = "4353";
                break;
            case 20:
                topic = "4354";
                break;
        }
        PushService pushService = AmmoxBizService.getPushService();
        if (!TextUtils.isEmpty(topic) && pushService instanceof PushServiceImpl) {
            result = ((PushServiceImpl) pushService).dispatchMessage(msgType, topic, pushMsg.msg_content);
        }
        return result;
    }

    /**
     * The debug banner and trace are sent for every message before any type check, even for ones
     * rejected later.
     */
    @Override
    public void onReceive(BhPushMsg bhPushMsg) {
        LogHelper.d(TAG, "onReceive from dpush msgType = " + bhPushMsg.msg_type
                    + " content = " + bhPushMsg.msg_content);
        logToFloatingBanner("收到长连接消息");

        int msgType = bhPushMsg.msg_type;

        RideTrace.newBuilder("qj_push_msg_arrive_bt").addParams("msg_type", msgType).addParams("msg", bhPushMsg.msg_content)
                .send();

        // The branches from here through 10201101 return once they are handled, and also when the
        // content parses to null, so they never reach the notification check below.
        if (msgType == 10200001) {
            UnLockSuccessMsg unLockSuccessMsg = JsonUtil.objectFromJson(bhPushMsg.msg_content, UnLockSuccessMsg.class);
            if (unLockSuccessMsg == null) {
                return;
            }

            LogHelper.d(TAG, "receive unlock success msg");
            // Only unlock and lock success use the push-service dispatch; the temporary lock and
            // unlock branches only broadcast.
            consumeLockStateMessage(bhPushMsg);
            LocalBroadcastManager.getInstance(context).sendBroadcast(CommonIntent.newUnLockSuccessIntent(unLockSuccessMsg.orderId));
            return;
        } else if (msgType == 10200002) {
            LockSuccessMsg lockSuccessMsg = JsonUtil.objectFromJson(bhPushMsg.msg_content, LockSuccessMsg.class);
            if (lockSuccessMsg == null) {
                return;
            }

            LogHelper.d(TAG, "receive lock success msg");
            consumeLockStateMessage(bhPushMsg);
            LocalBroadcastManager.getInstance(context).sendBroadcast(CommonIntent.newLockSuccessIntent(lockSuccessMsg.orderId));
            return;
        } else if (msgType == 10200003) {
            TempLockSuccessMsg tempLockSuccessMsg = JsonUtil.objectFromJson(bhPushMsg.msg_content, TempLockSuccessMsg.class);
            if (tempLockSuccessMsg == null) {
                return;
            }

            LogHelper.d(TAG, "receive temp lock success msg");
            LocalBroadcastManager.getInstance(context).sendBroadcast(CommonIntent.newTempLockSuccessIntent(tempLockSuccessMsg.orderId));
            return;
        } else if (msgType == 10200004) {
            TempUnlockSuccessMsg tempUnlockSuccessMsg = JsonUtil.objectFromJson(bhPushMsg.msg_content, TempUnlockSuccessMsg.class);
            if (tempUnlockSuccessMsg == null) {
                return;
            }

            LogHelper.d(TAG, "receive temp unlock success msg");
            LocalBroadcastManager.getInstance(context).sendBroadcast(CommonIntent.newTempUnLockSuccessIntent(tempUnlockSuccessMsg.orderId));
            return;
        } else if (msgType == 10201101) {
            SafetyAbnormalStayMsg safetyAbnormalStayMsg = JsonUtil.objectFromJson(bhPushMsg.msg_content, SafetyAbnormalStayMsg.class);
            if (safetyAbnormalStayMsg == null) {
                return;
            }

            LogHelper.d(TAG, "receive safety abnormal stay msg");
            LocalBroadcastManager.getInstance(context).sendBroadcast(CommonIntent.newSafetyAbnormalStayIntent(safetyAbnormalStayMsg.alertId,safetyAbnormalStayMsg.pauseTime));
            return;
        } else if (msgType == 10209001) {
            // Rebroadcasts the raw content as a local intent whose action is the event_id, and
            // only for the two listed ids; optString gives an empty string when event_id is
            // absent, so that content is dropped. Content that is not valid JSON throws and is
            // only logged, then handling continues below.
            try {
               JSONObject jsonObject=new JSONObject(bhPushMsg.msg_content);

                String event_id=jsonObject.optString("event_id");
                if("bamai_get_tree".equals(event_id) || "bamai_upload_log".equals(event_id)){

                    Intent intent=new Intent(event_id);
                    intent.putExtra("im_message_extra",bhPushMsg.msg_content);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            } catch (Exception e) {
                LogHelper.d(TAG,e.toString());

            }
        }else if(msgType==10102003){
            //通知首页消息

            PushMessageStore.getInstance().addMessage(context,bhPushMsg.msg_content);
        }else if(msgType==20101005||msgType==20101002){
            // Both types have app id 20, so they are dispatched under "4354" and then still fall
            // through to the notification check.
            consumeLockStateMessage(bhPushMsg);
        }

        // Reached by 10209001, 10102003, 20101005, 20101002 and any unmatched type; a type whose
        // app id is not 10 or 20 stops here.
        if (msgType / TYPE_APP != 10 && msgType / TYPE_APP != 20) {
            LogHelper.e(TAG, "not blackhource push");
            return;
        }
        // For 10102003 the remainder is 102003, and 102003 / 10000 is 10, so a notification with
        // id 50331648 + 102003 = 50433651 is shown. For 10209001 the remainder is 209001, its
        // quotient is 20, and nothing is shown.
        msgType = msgType % TYPE_APP;
        if (msgType / TYPE_ISPUSH == 10) {
            Map<String, Object> data = JsonUtil.objectFromJson(bhPushMsg.msg_content, HashMap.class);
            if (data == null) {
                return;
            }

            showNotification(data, msgType);
        }

    }

    /**
     * When isNotified is true, it logs the push analytics and starts BlackHorseActivity with the
     * link url; otherwise it posts its own notification.
     */
    @Override
    public void onReceiveOther(String content, boolean isNotified) {
        logToFloatingBanner("收到端外消息");
        LogHelper.d(TAG, "onReceive from otherpush" + " msgcontent = " + content);

        Map<String, Object> data = JsonUtil.objectFromJson(content, HashMap.class);
        if (data == null) {
            return;
        }
        Intent intent = new Intent(context, BlackHorseActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Object bhLinkUrl = data.get(KEY_URL);
        Object msgObj = data.get(KEY_MSGTYPE);
        // Default used when the map has no msg_type; in the non-notified case it yields
        // notification id 50331648 + 10101001 = 60432649.
        int msgType = 10101001;
        if (msgObj != null) {
            // Parsed from the value's string form, so both 10102003 and 1.0102003E7 give 10102003;
            // text that is not numeric throws NumberFormatException.
            msgType = (int) Double.parseDouble(msgObj.toString());
        }

        // Stored whether or not the push was already notified.
        if(msgType==10102003){
            PushMessageStore.getInstance().addMessage(context,content);
        }

        intent.putExtra("bhLinkUrl", bhLinkUrl != null ? ((String)bhLinkUrl) : "");
        if (isNotified) {
            AnalysisUtil.Builder("bicy_p_pushall_p_sw").send(context);
            AnalysisUtil.Builder("bicy_p_pushall_p_sw").addParams("event", "success").send(context);

            AnalysisUtil.Builder("bicy_p_pushall_sw").send(context);

            intent.putExtra("key_start_from_push", true);
            context.startActivity(intent);

            if (data.get("activityId") != null) {
                AnalysisUtil.Builder("bicy_p_push_ck").addParams("activityId", (String) data.get("activityId")).send(context);
            }
        } else {
            // Unlike onReceive, this passes the full type rather than the remainder after dividing
            // by 1000000.
            showNotification(data, msgType);
        }
    }

    private void showNotification(Map<String, Object> data, int msgType) {
        // The id offset is 50331648 plus the type, so each message type replaces its own earlier
        // notification. The time-based tag keeps every build unique: the service posts with the
        // channel name as the notification tag, and the builder's tag is the link url it puts on
        // the launch intent.
        NotificationData notificationData = new NotificationData.Builder()
                .setNotificationId(50331648 + msgType)
                .setText((String) data.get(KEY_CONTENT))
                .setChannelName("" + System.currentTimeMillis())
                .setTag((String) data.get(KEY_URL))
                .setTitle((String) data.get(KEY_TITLE))
                .build();

        NotificationService notificationService = ServiceManager.getInstance().getService(context, NotificationService.class);
        notificationService.showNotification(notificationData);

        // activityId is cast to String, so it must be a string in the pushed JSON.
        if (data.get("activityId") != null) {
            AnalysisUtil.Builder("bicy_p_push_sw").addParams("activityId", (String) data.get("activityId")).send(context);
        }

        AnalysisUtil.Builder("bicy_p_pushall_p_sw").send(context);

        // isNotificationEnable is called only on KitKat and later; older versions report "unknow".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean notifyEnable = notificationService.isNotificationEnable();
            AnalysisUtil.Builder("bicy_p_pushall_sw").addParams("event", notifyEnable ? "success" : "fail").send(context);
        } else {
            AnalysisUtil.Builder("bicy_p_pushall_sw").addParams("event", "unknow").send(context);
        }
    }

    /**
     * Returns the protobuf code of kMsgTypeAppPushMessageReq as this listener's message type.
     */
    @Override
    public int getMessageType() {
        return MsgType.kMsgTypeAppPushMessageReq.getValue();
    }

    @Override
    public int getPayloadType() {
        return 0;
    }

    /**
     * Does nothing when no DebugBanner service is returned.
     */
    private void logToFloatingBanner(String bannerLog) {
        DebugBanner debugBanner = ServiceManager.getInstance().getService(context, DebugBanner.class);
        if (debugBanner != null) {
            debugBanner.showBanner(bannerLog);
        }
    }
}
