/*
 * Builds chat notification messages about tracked events and sends them through an RPC proxy
 * created once in the singleton's constructor. Single-event and debug-link messages are built on
 * the caller's thread. Batch messages run on a single-thread executor that may first upload a
 * screenshot and look up event details before posting. Every variant builds the same nested map,
 * holding a token, the recipient user name, fixed content text and a markdown notification whose
 * message body carries title, description and sender. Each one then passes that map to the map
 * overload of postDChatEventDetail.
 */
package com.garvilix.prism.tool.realtime.http;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.common.record.Event;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.Constants;
import com.garvilix.prism.tool.realtime.RealtimeToolHandler;
import com.garvilix.prism.tool.realtime.model.EventInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpHelper {

    private final static String DCHAT_DOMAIN = "http://203.0.113.15:8000";

    /**
     * Formatted with a point id and a bundle id; %d requires getBundleId to return an integral
     * value, otherwise String.format throws IllegalFormatConversionException.
     */
    private static final String POINT_DETAIL = "http://" + Constants.getOmegaHost() + "/ba/point/detail?pointId=%s&bundleId=%d";

    /**
     * Formatted with the oid only; the other query values are fixed.
     */
    private static final String TRACKER_DEBUG = "http://" + Constants.getOmegaHost() + "/ba/point/debug?oid=%s&appId=2&isShow=true&appType=android";

    private static HttpHelper sHttpHelper;
    private RealtimeHttpApi mRealtimeHttpApi;

    /**
     * Single worker thread, so batch sends run one at a time in submission order.
     */
    private ExecutorService service;

    private HttpHelper() {
        RpcServiceFactory rpc = new RpcServiceFactory(PrismStore.context);
        // Every request goes through this proxy, whose paths are resolved against DCHAT_DOMAIN.
        mRealtimeHttpApi = rpc.newRpcService(RealtimeHttpApi.class, DCHAT_DOMAIN);
        // 创建一个单线程的线程池
        service = Executors.newSingleThreadExecutor();
    }

    public static HttpHelper getInstance() {
        synchronized (HttpHelper.class) {
            if (sHttpHelper == null) {
                sHttpHelper = new HttpHelper();
            }
            return sHttpHelper;
        }
    }

    /**
     * DChat http 请求， 发送 Dchat 消息
     */
    public void postDChatEventDetail(EventInfo eventInfo, RpcService.Callback<DChatResult> callback) {

        // dcp is put into the body before it is filled. This works because the map is stored by
        // reference, so later puts into dcp still reach the body.
        Map<String, Object> params = new HashMap<>(3);
        params.put("token", "YOUR_DCHAT_TOKEN");
        params.put("toUsers", getUseName());
        params.put("content", "无");

        Map<String, Object> dcp = new HashMap<>(3);
        dcp.put("notifyType", "notification");
        dcp.put("markdown", true);
        params.put("dcp", dcp);

        Map<String, Object> messageBody = new HashMap<>(3);
        messageBody.put("title", "埋点实时提取");

        // Both source URLs point to the same detail page for this event.
        String url = String.format(POINT_DETAIL, eventInfo.getPointId(), eventInfo.getBundleId());
        messageBody.put("pcContentSourceUrl", url);
        messageBody.put("appContentSourceUrl", url);

        // The description is markdown: bold labels for the event name and the display name,
        // separated by CRLF, followed by a hint line.
        StringBuilder sb = new StringBuilder();
        sb.append("**事件**");
        sb.append("：");
        sb.append(eventInfo.getName());
        sb.append("\r\n");
        sb.append("**名称**");
        sb.append("：");
        sb.append(eventInfo.getNameCN());
        sb.append("\r\n");
        sb.append("点击卡片跳转Omega详情");

        messageBody.put("description", sb.toString());
        messageBody.put("senderName", "埋点助手");
        dcp.put("messageBody", messageBody);

        // getInstance() returns this same singleton, so this is a direct call to the map overload.
        getInstance().postDChatEventDetail(params, callback);
    }

    public void postDChatTrackerDebug(String dOid, RpcService.Callback<DChatResult> callback) {

        Map<String, Object> params = new HashMap<>(3);
        params.put("token", "YOUR_DCHAT_TOKEN");
        params.put("toUsers", getUseName());
        params.put("content", "无");

        Map<String, Object> dcp = new HashMap<>(3);
        dcp.put("notifyType", "notification");
        dcp.put("markdown", true);
        params.put("dcp", dcp);

        Map<String, Object> messageBody = new HashMap<>(3);
        messageBody.put("title", "埋点实时提取");

        // Links to the debug page for the given oid instead of an event detail page.
        String url = String.format(TRACKER_DEBUG, dOid);
        messageBody.put("pcContentSourceUrl", url);
        messageBody.put("appContentSourceUrl", url);

        StringBuilder sb = new StringBuilder();

        sb.append("点击卡片跳转埋点实时提取");

        messageBody.put("description", sb.toString());
        messageBody.put("senderName", "埋点助手");
        dcp.put("messageBody", messageBody);

        getInstance().postDChatEventDetail(params, callback);
    }


    /**
     * 批量发送
     */
    public void postBatchDChatEventDetail(List<Event> events, boolean withScreenshot, RpcService.Callback<DChatResult> callback) {

        // Everything below runs on the executor thread, including the screenshot upload and the
        // event lookup, which are called synchronously.
        service.submit(new Runnable() {
            @Override
            public void run() {

                List<String> screenshotUrl = null;

                if (withScreenshot) {
                    // 上传截图
                    screenshotUrl = UpImageHelper.getInstance().postScreenshot();
                }

                List<EventInfo> eventInfos = HttpGetHelper.getSingleton().getEventAttrInfo(events);

                // With no event details the task returns without posting, even if a screenshot was
                // uploaded.
                if (eventInfos == null || eventInfos.size() == 0) {
                    return;
                }

                Map<String, Object> params = new HashMap<>(3);
                params.put("token", "YOUR_DCHAT_TOKEN");
                params.put("toUsers", getUseName());
                params.put("content", "无");

                Map<String, Object> dcp = new HashMap<>(3);
                dcp.put("notifyType", "notification");
                dcp.put("markdown", true);
                params.put("dcp", dcp);

                Map<String, Object> messageBody = new HashMap<>(3);
                messageBody.put("title", "埋点实时提取");
                StringBuilder sb = new StringBuilder();

                // Example: one screenshot URL and two events give the URL line, a separator and a
                // blank line, then two blocks, each with name, display name, a markdown detail
                // link and a separator.
                if (screenshotUrl != null) {
                    for (String url : screenshotUrl) {
                        sb.append(url);
                        sb.append("\n");
                    }

                    sb.append("-----------------------\n\n");
                }

                for (EventInfo eventInfo : eventInfos) {
                    sb.append("**事件：**");
                    sb.append(eventInfo.getName());
                    sb.append("\n");
                    sb.append("**名称：**");
                    sb.append(eventInfo.getNameCN());
                    sb.append("\n");

                    // Unlike the single-event message, no source URLs are set on the body; each
                    // event's link is embedded in the description instead.
                    sb.append("[点击卡片跳转Omega详情](");
                    String url = String.format(POINT_DETAIL, eventInfo.getPointId(), eventInfo.getBundleId());
                    sb.append(url);
                    sb.append(")\n");

                    sb.append("-----------------------\n");
                }

                messageBody.put("description", sb.toString());
                messageBody.put("senderName", "埋点助手");
                dcp.put("messageBody", messageBody);
                getInstance().postDChatEventDetail(params, callback);

            }
        });
    }

    /**
     * DChat http 请求， 发送 Dchat 消息
     */
    public void postDChatEventDetail(Map<String, Object> params, RpcService.Callback<DChatResult> callback) {
        // Results and errors reach the caller only through the callback.
        mRealtimeHttpApi.postDChatEventDetail(params, callback);
    }

    private String getUseName() {
        // Prefers the store entry via toString. Otherwise it uses RealtimeToolHandler.getUserName,
        // which checks the store again and falls back to its static name, possibly null.
        Object obj = PrismStore.getInstance().get("username");
        if (obj != null) {
            return obj.toString();
        }

        return RealtimeToolHandler.getUserName();
    }
}
