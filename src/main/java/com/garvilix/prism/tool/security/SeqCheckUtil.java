/*
 * Keeps static sets of sequence numbers and a list of recent events, and turns them into a
 * Markdown alarm that is sent as JSON by HTTP POST. A repeating task from startTimer watches
 * mStockSeqSet and calls sendToDChat when that set has not shrunk since the last check.
 * sendToDChat checks a per-type switch, then on a new thread builds the message from
 * mFrequencyEventArray through getContentStringWithMonitorType, sendFrequencyHighMonitorMessage
 * and buildContent, and hands it to postToDChat. All state is static and shared by the timer task
 * and those sender threads.
 */
package com.garvilix.prism.tool.security;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.perforence.RuntimeCheck;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.threadpool.ScheduledTaskObject;
import com.didichuxing.omega.sdk.common.transport.FileTooLargeException;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SeqCheckUtil {

    private static class SeqComparator implements Comparator<Long> {
        @Override
        public int compare(Long o1, Long o2) {
            return (int) (o1 - o2);
        }
    }

    /**
     * TreeSet with no comparator, so sequence numbers stay sorted in natural Long order and
     * duplicates collapse.
     */
    private static TreeSet<Long> mSuccessSeqSet = new TreeSet<Long>();
    private static TreeSet<Long> mStockSeqSet = new TreeSet<Long>();
    private static TreeSet<Long> mPackSeqSet = new TreeSet<Long>();
    private static boolean mHaveStartTimer;
    /**
     * Last stock-set size the timer saw shrink to; it starts at 0 and is only lowered or raised
     * when the set shrinks.
     */
    private static int mCurrentStockEventCount = 0;
    private static List<String> mFilterEvents;
    /**
     * Events listed under the trigger flow of the next alarm; emptied each time a message is
     * built.
     */
    private static List<Event> mFrequencyEventArray = new ArrayList<Event>();
    private static Context mContext;
    /**
     * Maps the "at" and "rn" values of OMGUI events to text shown in the alarm; values with no
     * entry add nothing.
     */
    private static Map<String, String> mActionMap = new HashMap<String, String>();
    private static int mSuccessInGoodNetworkCount;

    /**
     * Type codes for sendToDChat: 0 selects the loss label and switch, 1 selects the repeat ones.
     */
    private static final int OMG_MONITOR_FOR_LOSSRATE_TYPES = 0;
    private static final int OMG_MONITOR_FOR_REPEATRATE_TYPES = 1;
    static final String DCHAT_DOMAIN = "http://203.0.113.15:8000/feige/sendDingNotify";

    public static synchronized void init(Context context) {

    }

    public static void addEvent(Event event) {

    }


    public static synchronized void markPackSeq(Long currentSeq) {

    }

    public static synchronized void checkSeq(Long currentSeq, Long requestDuration) {

    }

    /**
     * Returns false if either set is null, even if both are. Equal size plus set1 containing all
     * of set2 means the two sets hold the same elements.
     */
    private static boolean setEquals(Set set1, Set set2) {
        if (set1 == null
                || set2 == null) {
            return false;
        }
        if (set1.size() != set2.size()) {
            return false;
        }
        return set1.containsAll(set2);
    }

    private static void startTimer() {
        // The flag is set before scheduling, so it records that a timer was requested.
        mHaveStartTimer = true;
        ScheduledTaskObject.getInstance().start(new Runnable() {
            @Override
            public void run() {
                if (mStockSeqSet.size() == 0) {
                    return;
                }
                // A shrinking set only records its new size and skips the alarm. With a count of
                // 0, any non-empty set falls through and alarms; for example, size 5 then 5 alarms
                // on both runs, while size 5 then 3 stores 3 and waits.
                if (mStockSeqSet.size() < mCurrentStockEventCount) {
                    mCurrentStockEventCount = mStockSeqSet.size();
                    return;
                }
                sendToDChat(OMG_MONITOR_FOR_LOSSRATE_TYPES);
            }
        }, 3000, 3000);
    }

    /**
     * Builds the list of five event ids on first call and returns that same mutable list on every
     * later call.
     */
    private static List<String> filterEvents() {
        if (mFilterEvents == null) {
            mFilterEvents = new ArrayList<String>();
            mFilterEvents.add("OMGUI");
            mFilterEvents.add("OMGBecomeActive");
            mFilterEvents.add("OMGEnterBackground");
            mFilterEvents.add("OMGInit");
            mFilterEvents.add("OMGAppJump");
            return mFilterEvents;
        } else {
            return mFilterEvents;
        }
    }

    private static void sendToDChat(final int type) {
        // && binds tighter than ||, so this reads as (type 0 and its switch is 1) or (type 1 and
        // its switch is 1). Any other type is always sent.
        if (0 == type && 1 == Security.getParams("lossrate_no_senddchat", 0)
                || 1 == type && 1 == Security.getParams("repeatrate_no_senddchat", 0)) {
            return;
        }
        //发送
        Thread dChat = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    postToDChat(DCHAT_DOMAIN, sendFrequencyHighMonitorMessage(type));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        dChat.start();
    }

    /**
     * Type 1 picks the second label and every other value picks the first. Each of the four header
     * lines ends in a newline.
     */
    private static StringBuilder getContentStringWithMonitorType(int type) {
        String typeStr = "数据包丢失";
        if (1 == type) {
            typeStr = "数据包重复";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("**告警类型：** ").append(typeStr).append("\n");
        sb.append("**手机系统：** ").append("Android").append("\n");
        sb.append("**APP包名：** ").append(WsgSecInfo.packageName(mContext)).append("\n");
        sb.append("**APP进程名：** ").append(RuntimeCheck.getProcessName()).append("\n");
        return sb;
    }

    /**
     * Numbers each event by its 1-based position. For OMGUI, the number appears only if "at" maps
     * to a non-empty action. For example, event 2 with "at" mapped to "tap" and prism-vr "x" gives
     * "2、(tap)-x". Other ids give "n、id".
     */
    private static String sendFrequencyHighMonitorMessage(int type) {
        StringBuilder builderContent = getContentStringWithMonitorType(type);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mFrequencyEventArray.size(); i++) {
            Event event = mFrequencyEventArray.get(i);
            if (event.getEventId().equals("OMGUI")) {
                if (event.eventMap().get("at") != null) {
                    String action = mActionMap.get(event.eventMap().get("at").toString());
                    if (!TextUtils.isEmpty(action)) {
                        builder.append(i + 1);
                        builder.append("、(");
                        builder.append(action);
                        builder.append(")");
                    }
                }
                if (event.eventMap().get("rn") != null) {
                    String rn = mActionMap.get(event.eventMap().get("rn").toString());
                    if (!TextUtils.isEmpty(rn)) {
                        builder.append(rn);
                    }
                }
                if (event.eventMap().get("prism-vr") != null) {
                    builder.append("-" + event.eventMap().get("prism-vr").toString());
                }
                if (event.eventMap().get("prism-vi") != null) {
                    builder.append("-资源名：" + event.eventMap().get("prism-vi").toString());
                }
                builder.append("\n");
            } else {
                builder.append(i + 1);
                builder.append("、");
                builder.append(event.getEventId());
                builder.append("\n");
            }
        }
        builderContent.append("**触发流程：**");
        builderContent.append("\n");
        builderContent.append(builder);
        // Cleared after use, so the next alarm lists only events added since this one.
        mFrequencyEventArray.clear();
        return buildContent(builderContent.toString());
    }

    /**
     * Produces JSON shaped as {token, toUsers, content, dcp:{notifyType, markdown:true,
     * messageBody:{title, description, senderName}}}. The description carries the Markdown text.
     */
    static String buildContent(String description) {
        Map<String, Object> bodyHashMap = new HashMap<>(3);
        bodyHashMap.put("token", "TOKEN_PLACEHOLDER");
        bodyHashMap.put("toUsers", "user_a");

        bodyHashMap.put("content", "无");

        Map<String, Object> dcpHashMap = new HashMap<>(3);
        dcpHashMap.put("notifyType", "notification");
        dcpHashMap.put("markdown", true);

        bodyHashMap.put("dcp", dcpHashMap);

        Map<String, Object> messageBodyHashMap = new HashMap<>(3);
        messageBodyHashMap.put("title", "埋点异常告警");
        messageBodyHashMap.put("description", description);
        messageBodyHashMap.put("senderName", "OmegaSDK");


        // Nested maps are serialized only by map2Json below, so adding messageBody after dcp was
        // put into the body still appears in the output.
        dcpHashMap.put("messageBody", messageBodyHashMap);

        return JsonUtil.map2Json(bodyHashMap);
    }

    /**
     * Sends to DCHAT_DOMAIN and discards both the response and any exception.
     */
    public static void postToDChat(final String bodyJson) {
        try {
            postToDChat(DCHAT_DOMAIN, bodyJson);
        } catch (Exception e) {
        }
    }

    static String postToDChat(String urlStr, String bodyJson) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // Connect and read each time out after 30 seconds.
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setRequestProperty("Content-Type", "application/json");
        OutputStream connOut = conn.getOutputStream();
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        connOut.write(bodyJson.getBytes());
        connOut.flush();
        connOut.close();

        int responseCode = conn.getResponseCode();
        // Any 5xx code throws an IOException naming the URL and code. 413 throws
        // FileTooLargeException instead. For other 4xx codes, getInputStream below throws.
        if (HttpURLConnection.HTTP_INTERNAL_ERROR <= responseCode) {
            String msg = "url:" + urlStr + " response code:" + conn.getResponseCode() + ".";
            conn.disconnect();
            throw new IOException(msg);
        }
        if (responseCode == HttpURLConnection.HTTP_ENTITY_TOO_LARGE) {
            String msg = "File too large, drop it!!";
            throw new FileTooLargeException(msg);
        }

        StringBuilder sb = new StringBuilder();
        InputStream connIn = conn.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(connIn, "UTF-8"));
        String line;
        // Each line read gets a trailing "\n", so a non-empty reply always ends with a newline.
        while ((line = br.readLine()) != null) {
            sb.append(line).append("\n");
        }
        conn.disconnect();
        br.close();
        return sb.toString();
    }

}
