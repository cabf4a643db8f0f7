/*
 * Collects tracking events whose ids end in "_sw" or "_ck", or equal "OMGUI", into a bounded queue
 * while Prism is in yun-machine mode. It uploads them as JSON batches from a dedicated
 * HandlerThread. Each OMGUI starts a new sequence number, cancels queued uploads, and schedules a
 * burst of delayed upload messages. The handler and report drop any batch whose sequence number is
 * no longer current. mHandler is created only by init, so the OMGUI and "_ck" paths of addEvent
 * that post messages need init to have run first. initPrismYun decides whether and how Prism is
 * started on the main thread.
 */
package com.garvilix.prism.tool.security;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.perforence.RuntimeCheck;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.transport.HttpSender;
import com.garvilix.prism.tool.Prism;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.Constants;
import com.garvilix.prism.tool.test.TestToolHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云机
 */
public class YunMachineUtil {

    /**
     * Holds at most 800 events; add uses offer, so events beyond that are dropped.
     */
    private static BlockingQueue<Event> blockingQueue = new LinkedBlockingQueue<Event>(800);
    private static volatile Handler mHandler;
    /**
     * Guards init so only the first successful caller creates the HandlerThread.
     */
    private static final AtomicBoolean mIsInit = new AtomicBoolean(false);
    private static volatile HandlerThread mThread;
    /**
     * Current upload sequence number, read and bumped only through the synchronized getSeq and
     * seqIncrement.
     */
    private static volatile int mSep = 0;

    private static final String YUNMACHINE_PATH =
            "/ba/api/point/mcloud/extract?visitor=user_b&signature=SIGNATURE_PLACEHOLDER";

    private static final String YUNMACHINE_CLEAR_PATH =
            "/ba/api/point/mcloud/clear?visitor=user_b&signature=SIGNATURE_PLACEHOLDER";
    private static final String YUNMACHINE_TEST_HOST = "http://test-host-cn.example";
    private static final String YUNMACHINE_GLOBAL_TEST_HOST = "http://test-host-global.example";

    private static final String WHITE_LIST = "white_list";
    private static final String YUNMACHINE_DEVICE_WHITE_LIST = "yunmachine_device_white_list_android";
    /**
     * Set by each OMGUI. Cleared by the first "_ck" event after it, or when sub-sequence 8 is
     * handled.
     */
    private static volatile boolean isOMGUI;
    /**
     * How many of the most recent drained events are checked for "_ck" when an OMGUI arrives.
     */
    private static final int BLOCKINGQUEUE_TEMP_COUNT = 3;

    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Checks run in order: null app, store context, test tool present, empty host, demo not
     * installed, not main process. With a test tool, Prism starts on the main thread without a
     * host or the yun flag.
     */
    private static void initPrismYun(final Application app, final String host) {
        if (app == null) {
            return;
        }
        PrismStore.context = app.getApplicationContext();
        if (TestToolHandler.isHaveAppTest() || TestToolHandler.isHaveAppScanTest()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Prism.init(app);
                }
            });
            return;
        }

//        empty 的情况下也不请求
        if (TextUtils.isEmpty(host)) {
            return;
        }

//      Demo没有安装，也不请求
        if (!checkAppInstalled(app, "com.garmetro.omega.prism.yun.demo")) {
            return;
        }

//        非主进程 直接返回
        if (!RuntimeCheck.IsMainProcess()) {
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                yInit(app, host);
            }
        });
    }

    private static void yInit(final Application app, final String host) {
        // Host and yun flag are set before Prism.init so they are in place when it runs.
        Prism.setOmegaHost(host);
        Prism.setYunMachine(true);
        Prism.init(app);
    }

    private static void init() {
        if (!Prism.isYunMachine()) {
            return;
        }
        // Runs after the yun check, so a call made while not in yun mode leaves the flag unset and
        // a later call can still initialize.
        if (!mIsInit.compareAndSet(false, true)) {
            return;
        }
        mThread = new HandlerThread("OmegaYunMachine");
        mThread.start();
        mHandler = new OmegaHandler(mThread.getLooper());

    }

    private static void addEvent(final Event event) {
        if (!Prism.isYunMachine() || event == null || TextUtils.isEmpty(event.getEventId())) {
            return;
        }
        if (!event.getEventId().endsWith("_sw")
                && !event.getEventId().endsWith("_ck")
                && !event.getEventId().equals("OMGUI")) {
            return;
        }
        //如果属于OMGUI，取消之前所有的异步任务，然后重新批量上报
        if (event.getEventId().equals("OMGUI")) {
            // Removes the "ex" key from the event's own map before queuing it.
            event.eventMap().remove("ex");
            List<Event> list = new ArrayList<Event>();
            blockingQueue.drainTo(list);
            blockingQueue.clear();
            add(event);
            List<Event> listTemp = new ArrayList<Event>();
            int count = BLOCKINGQUEUE_TEMP_COUNT;
            // The counter drops for every event checked, matched or not. Queue [a_sw, b_ck, c_sw,
            // d_ck] checks d_ck, c_sw and b_ck, keeps [b_ck, d_ck] in original order, and the
            // queue becomes [OMGUI, b_ck, d_ck].
            for (int i = list.size() - 1; i >= 0 && count > 0; i--, count--) {
                Event e = list.get(i);
                if (e.getEventId().endsWith("_ck")) {
                    listTemp.add(0, e);
                }
            }
            for (Event e : listTemp) {
                add(e);
            }
            isOMGUI = true;
            int seq = seqIncrement();
            //取消之前所有的异步任务
            mHandler.removeCallbacksAndMessages(null);
            if (listTemp.size() > 0) {
                // Kept clicks are uploaded at once as sub-sequence 1.
                sendMsg(getSeq(), 1, 0);
            }
            // Sub-sequences 3 to 9 fire at 100, 300, 1000, 2000, 3000, 4000 and 5000 ms.
            sendMsg(seq, 3, 100);
            sendMsg(seq, 4, 300);
            sendMsg(seq, 5, 1000);
            sendMsg(seq, 6, 2000);
            sendMsg(seq, 7, 3000);
            sendMsg(seq, 8, 4000);
            sendMsg(seq, 9, 5000);

        } else {
            add(event);
            // Only the first "_ck" after an OMGUI triggers an immediate upload, as sub-sequence 2.
            if (event.getEventId().endsWith("_ck") && isOMGUI) {
                isOMGUI = false;
                sendMsg(getSeq(), 2, 0);
            }
        }

    }

    // 通过反射开启 OmegaConfig 的云机状态
    public static void startYun() {
        if (!Prism.isYunMachine()) {
            return;
        }
        Class omegaConfigCls;
        try {
            omegaConfigCls = Class.forName("com.didichuxing.omega.sdk.common.OmegaConfig");
        } catch (Throwable e) {
            return;
        }
        if (omegaConfigCls == null) {
            return;
        }
        Method setYunStatusMethod;
        try {
            // getDeclaredMethod with Boolean.class matches only a boxed Boolean parameter, not a
            // primitive boolean. Any lookup or invoke failure silently ends the call.
            setYunStatusMethod = omegaConfigCls.getDeclaredMethod("setYunStatus", Boolean.class);
        } catch (Throwable e) {
            return;
        }
        if (setYunStatusMethod == null) {
            return;
        }
        setYunStatusMethod.setAccessible(true);
        try {
            setYunStatusMethod.invoke(null, Boolean.TRUE);
        } catch (Throwable e) {
        }
    }

    private static void add(Event event) {
        if (event == null || TextUtils.isEmpty(event.getEventId())) {
            return;
        }
        Log.d("YunMachineUtil", event.getEventId());
        // offer returns false when the queue is full, and the event is then lost silently.
        blockingQueue.offer(event);

    }

    private static class OmegaHandler extends Handler {

        public OmegaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            int seq = getSeq();
            // Messages for an older sequence are ignored. Sub-sequence 8 is the 4000 ms message
            // and also clears isOMGUI.
            if (msg.what == 0 && seq == msg.arg1) {
                report(seq, msg.arg2);
                if (8 == msg.arg2) {
                    isOMGUI = false;
                }
            }
        }
    }

    private static void sendMsg(int seq, int subSeq, int time) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = seq;
        msg.arg2 = subSeq;
        // A delay of 0 or less sends the message immediately.
        if (time > 0) {
            mHandler.sendMessageDelayed(msg, time);
        } else {
            mHandler.sendMessage(msg);

        }
    }

    private static synchronized int seqIncrement() {
        return ++mSep;

    }

    private static synchronized int getSeq() {
        return mSep;
    }

    private static void report(final int seq, final int subSeq) {
        Log.d("YunMachineUtil", "开始处理上报:" + seq + ":" + subSeq);
        List<Event> list = new ArrayList<Event>();
        // Takes up to 50 events. The rest stay queued for the next sub-sequence.
        blockingQueue.drainTo(list, 50);
        if (list.size() == 0) {
            return;
        }
        // A batch holding only the OMGUI event is not sent. It has already been removed from the
        // queue.
        if (1 == list.size()) {
            Event e = list.get(0);
            if ("OMGUI".equals(e.getEventId())) {
                return;
            }
        }
        String username = getUsername();
        // 为空时不发送
        if (TextUtils.isEmpty(username)) {
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        String body = null;
        try {
            JSONObject rootObject = new JSONObject();
            rootObject.put("appName", OmegaConfig.CUSTOM_APP_NAME);
            rootObject.put("appType", "android");
            rootObject.put("username", username);
            rootObject.put("seq", seq);
            rootObject.put("subSeq", subSeq);
            JSONArray jsonArray = new JSONArray();
            for (Event event : list) {
                // Each event's map becomes one JSON object in eventList. A JSONException leaves
                // body null.
                JSONObject eventJson = SecurityCheckUtil.map2Jo(event.eventMap(), null);
                jsonArray.put(eventJson);
            }
            rootObject.put("eventList", jsonArray);
            body = rootObject.toString();

        } catch (JSONException e) {

        }

        //如果之前的seq发生变化，则抛弃
        int currentSeq = getSeq();
        // If an OMGUI bumped the sequence while this batch was built, the batch is dropped.
        if (seq != currentSeq) {
            return;
        }

        // 现网环境
        String host = Constants.getOmegaHttpDomain();

        report(host + YUNMACHINE_PATH, body, headers, "正式环境");
    }

    /**
     * Posts {"username": ...} to the clear path on a new thread, skipping it when no username is
     * stored.
     */
    public static void clear() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String username = getUsername();
                // 为空时不发送
                if (TextUtils.isEmpty(username)) {
                    return;
                }
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                String body = null;
                try {
                    JSONObject rootObject = new JSONObject();
                    rootObject.put("username", username);
                    body = rootObject.toString();
                } catch (JSONException e) {

                }

                // 现网环境
                String host = Constants.getOmegaHttpDomain();
                report(host + YUNMACHINE_CLEAR_PATH, body, headers, "正式环境");
            }
        });
        thread.start();
    }

    private static void report(String url, String body, Map<String, String> headers, String pre) {
        // 日志中不输出查询参数里的签名
        String logUrl = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        Log.d("YunMachineUtil", logUrl + " 开始上报");
        String result;
        try {
            // Failures are only logged, with no retry.
            result = HttpSender.post(url, body, headers);
        } catch (Exception e) {
            Log.d("YunMachineUtil", logUrl + " 发送失败：" + body + "   返回值：" + e.toString());
            return;
        }
        Log.d("YunMachineUtil", logUrl + " 发送成功：" + body + "   返回值：" + result);
    }

    private static String getUsername() {
        // The cast throws ClassCastException if a non-String value is stored under "username".
        return (String) PrismStore.getInstance().get("username");
    }

    // 查询某App是否安装
    private static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // A NameNotFoundException leaves packageInfo null, so a missing package returns false.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }
}
