/*
 * Watches the device on a timer and raises chat alerts when it joins an unexpected Wi-Fi network
 * or has no logged-in user, and can also send an on-demand alert listing the stored user. A device
 * summary built once in the static block heads every alert. Each alert text goes through
 * buildContent and is posted to two recipients via SeqCheckUtil.postToDChat. Periodic checks start
 * only after init is called, and later calls to init do nothing.
 */
package com.garvilix.prism.tool.security;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garvilix.prism.tool.common.PrismStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @description 1、虚机wifi连接异常
 *              2、虚机登录异常
 */

public class YunMonitorUtil {
    private static boolean isInit;
    /**
     * One scheduler thread; each tick only reads the SSID and starts a new thread for the checks
     * and posts.
     */
    private static ScheduledExecutorService wifiService = Executors.newScheduledThreadPool(1);
    private static String mBaseInfo;

    static {
        // Built once, on first use of the class, from whatever PrismStore.context holds then;
        // alerts copy it into new builders, so this text is never changed.
        mBaseInfo = "手机品牌：" + WsgSecInfo.brand(PrismStore.context) + "\n"
                + "手机型号：" + WsgSecInfo.model(PrismStore.context) + "\n"
                + "应用名：" + WsgSecInfo.appName(PrismStore.context) + "\n"
                + "包名：" + WsgSecInfo.packageName(PrismStore.context) + "\n"
                + "系统类型：" + WsgSecInfo.osType(PrismStore.context) + "\n"
                + "系统版本：" + WsgSecInfo.osVersion(PrismStore.context) + "\n";
    }


    public static void init(){
        if(isInit){
            return;
        }
        isInit = true;
        // The first check runs 10 seconds after init; with a fixed delay, each later tick starts
        // 120 seconds after the previous one ends.
        wifiService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                WifiManager wifiManager = (WifiManager) PrismStore.context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                //获取wifi名并去掉引号
                final String wifiStr = wifiInfo.getSSID().replace("\"","").replace("\"","");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only a real SSID other than the expected office network raises the
                            // alert; "<unknown ssid>" is what Android reports when the network
                            // name is unavailable.
                            if(!"Office-Wireless".equals(wifiStr)&& !"<unknown ssid>".equals(wifiStr)&& !TextUtils.isEmpty(wifiStr)){
                                StringBuilder operateString = new StringBuilder(mBaseInfo);
                                operateString.append("wifi名：");
                                operateString.append(wifiStr).append("\n");
                                // buildContent takes one recipient, so the same text is built and
                                // posted once per recipient.
                                String content =buildContent("user_alpha", "云真机wifi连接异常告警",
                                        operateString.toString());
                                SeqCheckUtil.postToDChat(content);
                                String content2 = buildContent("user_beta", "云真机wifi连接异常告警",
                                        operateString.toString());
                                SeqCheckUtil.postToDChat(content2);
                            }
                            // Checked on every tick whatever the Wi-Fi result, so one tick can
                            // send both alerts; a null or empty uid counts as not logged in.
                            String uid = (String) PrismStore.getInstance().get("uid");
                            if(TextUtils.isEmpty(uid)){
                                StringBuilder operateString = new StringBuilder(mBaseInfo);
                                operateString.append("登录状态：未登录").append("\n");
                                String content =buildContent("user_alpha", "云真机登录异常告警",
                                        operateString.toString());
                                SeqCheckUtil.postToDChat(content);
                                String content2 = buildContent("user_beta", "云真机登录异常告警",
                                        operateString.toString());
                                SeqCheckUtil.postToDChat(content2);
                            }
                        } catch (Exception e){}
                    }
                }).start();
            }
        },10,120, TimeUnit.SECONDS);
    }

    /**
     * Posts the stored uid, phone and username on a new thread; a missing value appears as the
     * text null, e.g. uid：null.
     */
    public static void postToDChatUserNoTest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String uid = (String) PrismStore.getInstance().get("uid");
                    String phone = (String) PrismStore.getInstance().get("phone");
                    String username = (String) PrismStore.getInstance().get("username");
                    StringBuilder operateString = new StringBuilder(mBaseInfo);
                    operateString.append("uid：").append(uid).append("\n");
                    operateString.append("phone：").append(phone).append("\n");
                    operateString.append("username：").append(username).append("\n");
                    String content = buildContent("user_alpha", "云真机登录用户异常告警",
                            operateString.toString());
                    SeqCheckUtil.postToDChat(content);
                    String content2 = buildContent("user_beta", "云真机登录用户异常告警",
                            operateString.toString());
                    SeqCheckUtil.postToDChat(content2);
                }catch (Exception e) {}
            }
        }).start();
    }

    /**
     * Builds one recipient's JSON: token, toUsers and a fixed content at the top level, plus a dcp
     * object marking a markdown notification whose messageBody holds the title, the description
     * and a fixed sender name.
     */
    static String buildContent(String username,String title,String description) {
        Map<String, Object> data = new HashMap<>(3);
        data.put("token", "YOUR_DCHAT_TOKEN");
        data.put("toUsers", username);
        data.put("content", "无");

        Map<String, Object> dcpHashMap = new HashMap<>(3);
        dcpHashMap.put("notifyType", "notification");
        dcpHashMap.put("markdown", true);
        data.put("dcp", dcpHashMap);

        Map<String, Object> messageBodyHashMap = new HashMap<>(3);
        messageBodyHashMap.put("title", title);
        messageBodyHashMap.put("description", description);
        messageBodyHashMap.put("senderName", "PrismTool");
        // Added after dcp was put into data; the JSON still includes it because data holds this
        // same map, not a copy.
        dcpHashMap.put("messageBody", messageBodyHashMap);

        return JsonUtil.map2Json(data);
    }

}
