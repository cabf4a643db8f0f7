/*
 * Reads remote feature toggles and their experiment parameters from Apollo and hands navigation
 * and map code plain booleans, numbers, strings and small holder objects, each with a fixed
 * fallback. Some values are read once, during class initialization, into static fields, and keep
 * that value while the class stays loaded. The others query the toggle again on every call, so
 * their result can change between calls. Static fields initialize in textual order, which matters
 * in two places: the GPS-tip text loaders read gpsTipsEnable, and every field filled through
 * apolloDelegate must come after that field. Several getters share one toggle and read different
 * parameters of its experiment, so switching that toggle off drops all of them to their fallbacks
 * together.
 */
package com.didi.hawiinav.common.utils;

import android.util.Pair;

import com.didi.hawaii.log.HWLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.dmap.apollo.ApolloDelegate;

import java.util.HashMap;

public final class ApolloHawaii {

    /**
     * Private so the class can only be used through its static members.
     */
    private ApolloHawaii(){}

    // The four switches below have no toggle name in any file of this program: their names are inferred,
    // and each is off (or at its default) until the toggle exists.

    // 手势统计: whether map gestures are tracked (GestureStatistic)
    public static final boolean ALLOW_GESTURE_STATISTIC = Apollo.getToggle("hawaii_gesture_statistic").allow();

    // 路线请求带 MJO 参数 (NavigationPlanParamWrapperJson)
    public static final boolean MJO_ENABLED = Apollo.getToggle("hawaii_navi_mjo_enable").allow();

    /**
     * The least time between two traffic refreshes of the base map, in milliseconds; 60000 when the
     * toggle is off or has no "interval" param.
     */
    public static long getTrafficUpdateInterval() {
        // With the toggle on, the interval param replaces the 60000 ms default; for example, an
        // interval of 30000 makes this return 30000, while an absent param still gives 60000.
        IToggle apollo = Apollo.getToggle("hawaii_traffic_update_interval");
        if (apollo.allow()) {
            return apollo.getExperiment().getParam("interval", 60000);
        }
        return 60000;
    }

    /** Whether the map's logs may be sent over mobile data as well as Wi-Fi. */
    public static boolean isHawaiiLogUsePhoneNet() {
        return Apollo.getToggle("hawaii_log_use_phone_net").allow();
    }

    /**
     * Read once at class load from hw_navi_dynamic_flag; getDynamicRouteFlag returns this cached
     * value, which is 1 when the toggle is off.
     */
    private static final int dynamicRouteFlag = loadDynamicRouteFlag();

    /**
     * Read once at class load; it stays the string "1" unless the toggle is on and supplies an
     * exclusive param.
     */
    private static final String dynamicRouteExclusiveFlag = loadDynamicRouteExclusiveFlag();

    // 语音包美化
    private static final boolean sweetVoiceEnable = loadSweetVoiceEnable();

    // 是否使用交通事件图标sdk绘制
    public static final boolean isUseSdkTrafficIconDraw = useSdkTrafficIconDraw();

    // 是否放大拉取十字路口路况图片以及绘制
    public static final boolean allowCrossPic2 = isEnlargeImgCrossServer();

    // gps优化提示
    private static final int gpsTipsEnable = loadGpsTipsEnable();

    /**
     * Must be declared after gpsTipsEnable, because loadNewGPSTipsToast reads that field; if this
     * initializer ran first it would see the default 0 and always yield null.
     */
    private static final String newGPSTipsToast = loadNewGPSTipsToast();

    /**
     * Also depends on gpsTipsEnable having been set earlier in textual order.
     */
    private static final String newGPSTipsVoice = loadNewGPSTipsVoice();

    private static boolean isEnlargeImgCrossServer(){
        IToggle apollo = Apollo.getToggle("gray_map_navi_enlargeimg_crossserver");
        return apollo.allow();
    }


    // 泊车展示气泡提示
    private static boolean isNoParkBubbleOpen() {
        IToggle apollo = Apollo.getToggle("hawaii_nopark_bubble_open");
        return apollo.allow();
    }

    // 强绑定VP
    private static boolean isNaviMjoBindVp() {
        IToggle apollo = Apollo.getToggle("hawaii_navi_mjo_bindvp");
        return apollo.allow();
    }

    /**
     * Shares hawaii_ng_pack_strategy with ngPackStrategyFirstMjoEnable and useHoldTraffic; this
     * method only reports whether the toggle is on and reads none of its params.
     */
    public static boolean packOptimizeEnable(){
        IToggle apollo = Apollo.getToggle("hawaii_ng_pack_strategy");
        return apollo.allow();
    }

    /**
     * Evaluated once at class load into isCollisionMainRoute; calling it directly reads the toggle
     * again.
     */
    public static boolean collisionMainRoute(){
        IToggle apollo = Apollo.getToggle("hawaii_collision_main_route");
        return apollo.allow();
    }

    public static boolean ngPackStrategyFirstMjoEnable(){
        IToggle apollo = Apollo.getToggle("hawaii_ng_pack_strategy");
        if (apollo.allow()){
            // Any nonzero firstMjoEnable counts as on, so a value of 2 gives true here, unlike the
            // getters in this class that test for exactly 1.
            return apollo.getExperiment().getParam("firstMjoEnable", 0) != 0;
        }
        return false;
    }

    /**
     * Public and not final, so unlike the final flags it can be reassigned after class
     * initialization; its first value comes from hawaii_zhongyan_switch.
     */
    public static boolean isNeedMission = loadNeedMissionSwitch();

    /**
     * Set once at class load from hawaii_nopark_bubble_open; like isNeedMission it is not final.
     */
    public static boolean isUseNewNoPark = isNoParkBubbleOpen();
    // 强绑定VP
    public static boolean HAWAII_NAVI_MJO_BIND = isNaviMjoBindVp();

    /**
     * Cached copy of collisionMainRoute taken at class load.
     */
    public static final boolean isCollisionMainRoute = collisionMainRoute();

    public static final boolean IS_NEW_SCTX_ANIMATION = isSctxNewAnimation();

    private static boolean isSctxNewAnimation(){
        IToggle apollo = Apollo.getToggle("hawaii_sctx_new_animation");
        return apollo.allow();
    }

    // 是否需要回调本地 tts sdk播报
    public static boolean isNavPlayTTs(){
        IToggle apollo = Apollo.getToggle("hawaii_android_navi_play_tts");
        return apollo.allow();
    }

    // 是否上传导航语音
    public static boolean isDidiNavVoiceUpload(){
        IToggle apollo = Apollo.getToggle("didi_nav_voice_upload");
        return apollo.allow();
    }

    // 是否接入限行
    private static boolean isRouteSearchRestrict() {
        IToggle apollo = Apollo.getToggle("hawaii_navi_routesearch_restrict");
        boolean allow = apollo.allow();
        return allow;
    }

    /**
     *  限行toast是否显示
     * @return true显示，false不显示
     */
    public static boolean showRestrictToast(){
        // Returns the value cached at class load; the field is declared further down, but class
        // initialization has set it before outside callers reach this method.
        return ApolloHawaii.restrictToastEnable;
    }

    private static final boolean restrictToastEnable = isRouteSearchRestrict();

    public static long getIsDoingWayRequestTimeInterval() {
        // 2000 is both the off result and the fallback of the time param, so the two cases differ
        // only when the experiment sets time.
        IToggle apollo = Apollo.getToggle("hawaii_is_doing_way_request_timefilter");
        if (apollo.allow()) {
            return apollo.getExperiment().getParam("time", 2000);
        }
        return 2000;
    }

    private static long loadGpsDelayInterval() {
        IToggle apollo = Apollo.getToggle("hawaii_android_gps_delay_interval");
        if (apollo.allow()) {
            return apollo.getExperiment().getParam("interval", 3000);
        }
        return 3000;
    }

    /**
     * Read once; getGpsDelayInterval returns this cached value, 3000 when the toggle is off or its
     * interval param is absent.
     */
    private static final long gpsDelayInterval = loadGpsDelayInterval();

    public static long getGpsDelayInterval(){
        return gpsDelayInterval;
    }

    /**
     * Same toggle as getFishBoneValue; this one reports only the toggle state, while that one
     * reads its fishbone param.
     */
    public static boolean isUseFishBoneData() {
        IToggle apollo = Apollo.getToggle("hawaii_android_navi_mm_for_fishbone");
        return apollo.allow();
    }



    /**
     * 是否使用多路线
     */
    public static boolean isUseMultiRoute(){
        IToggle apollo = Apollo.getToggle("hawaii_android_navi_multi_route");
        return apollo.allow();
    }

    /**
     * Shares hawaii_android_navi_multi_route with isUseMultiRoute; 2 is returned both when the
     * toggle is off and when chooseOldLimit is absent.
     */
    public static int chooseOldRouteCount(){
        int ret = 2;
        IToggle apollo = Apollo.getToggle("hawaii_android_navi_multi_route");
        if (apollo.allow()){
            ret = apollo.getExperiment().getParam("chooseOldLimit",2);
        }
        return ret;
    }

    /**
     * 是否使用动态路线
     */
    public static boolean isUseDynamicRoute(){
        IToggle apollo = Apollo.getToggle("hawaii_android_navi_dynamic_route");
        return apollo.allow() ;
    }

    /**
     * 是否使用交通事件
     * @return true 开启 false 关闭
     */
    public static boolean isTrafficEventOpen(){
        IToggle apollo = Apollo.getToggle("hawaii_android_traffic_event");
        boolean allow = apollo.allow();
        // Logs the toggle state on every call, not only on the first.
        HWLog.i("hw", "hawaii_android_traffic_event  allow = " + allow);
        return allow;
    }


    /**
     * 交通事件点灭
     * @return true 开启 false 关闭
     */
    public static boolean isTrafficPointEventOpen(){
        // Reads event_point from the same toggle as isTrafficEventOpen; only exactly 1 yields
        // true, so 0 or 2 give false, and the flag is logged even when the toggle is off, as 0.
        int flag = 0;
        IToggle apollo = Apollo.getToggle("hawaii_android_traffic_event");
        if (apollo.allow()){
            IExperiment experiment=apollo.getExperiment();
            flag = experiment.getParam("event_point", 0);
        }
        HWLog.i("hw", "hawaii_android_traffic_event  flag = " + flag);
        return flag == 1 ? true : false;
    }


    /**
     * The same toggle also gates getIsUseDLMalloc and getSpaceSize, which read its
     * isUseDLMallocApollo and initSpaceSizeApollo params.
     */
    public static boolean isUseStaticMalloc(){
        IToggle apollo = Apollo.getToggle("hawaii_use_statistic_malloc");
        return apollo.allow();
    }

    public static boolean isTrackInLoadLib(){
        IToggle toggle = Apollo.getToggle("hawaii_android_track_load_lib");
        return toggle.allow();
    }

    public static int getIsUseDLMalloc(){
        int ret = 0;
        IToggle apollo = Apollo.getToggle("hawaii_use_statistic_malloc");
        if (apollo.allow()) {
            IExperiment experiment = apollo.getExperiment();
            ret = experiment.getParam("isUseDLMallocApollo", 0);
        }
        return ret;
    }

    /**
     * @return int[], int[0]:NavOutWayDis，int[1]:NavAccLimit，未开启时均为-1
     */
    public static int[] getNaviCOnfig(){
        // Both slots start at -1 and stay -1 when the toggle is off; with it on, a missing param
        // also leaves -1 in its slot, so a caller can tell an unset value from zero.
        int[] ret = new int[2];
        ret[0] = -1;
        ret[1] = -1;

        IToggle apollo = Apollo.getToggle("hw_android_navi_config");
        if (apollo.allow()) {
            IExperiment experiment = apollo.getExperiment();
            ret[0] = experiment.getParam("NavOutWayDis", -1);
            ret[1] = experiment.getParam("NavAccLimit", -1);
        }
        return ret;
    }




    public static int getSpaceSize(){
        // 50 is both the off result and the param fallback.
        int ret = 50;
        IToggle apollo = Apollo.getToggle("hawaii_use_statistic_malloc");
        if (apollo.allow()) {
            IExperiment experiment = apollo.getExperiment();
            ret = experiment.getParam("initSpaceSizeApollo", 50);
        }
        return ret;
    }

    /**
     * 是否写pb日志
     * @return true写，false不写
     */
    public static boolean isEnablePBLog(){
        IToggle apollo = Apollo.getToggle("hawaii_android_write_pb_log");
        return apollo.allow();
    }

    /**
     * 是否写traffic_pb日志
     * @return true写，false不写
     */
    public static boolean isEnableTrafficPBLog(){
        IToggle apollo = Apollo.getToggle("hawaii_android_write_traffic_pb_log");
        return apollo.allow();
    }

    /**
     * 获取隧道的外推时可用的GPS精度阈值
     */
    public static int getTunnelSimulateGpsAccuracyThreshold(int fallback){
        // The caller's fallback is returned when the toggle is off and passed as the param default
        // when it is on, so a caller passing 70 gets 70 unless android_acc_limit is set.
        IToggle apollo = Apollo.getToggle("hawaii_simulated_navi_config");
        if (apollo.allow()) {
            return apollo.getExperiment().getParam("android_acc_limit",fallback);
        }
        return fallback;
    }

    /**
     * 是否开启乘客端位置线擦除
     */
    public static boolean isTrackPassengerLineErase(){
        IToggle apollo = Apollo.getToggle("hawaii_track_erase_line_passenger");
        return apollo.allow();
    }


    /**
     * 是否开启sctx车标绘制方向晃动的处理
     */
    public static boolean isFixCarDirectionFlash(){
        IToggle apollo = Apollo.getToggle("hawaii_sctx_car_fix");
        return apollo.allow();
    }

    /**
     * 是否需要获取关键点
     *
     * @return 0:不需要 1：需要
     */
    public static int getFishBoneValue() {
        int isNeedFishBonePoint = 0;
        IToggle apollo = Apollo.getToggle("hawaii_android_navi_mm_for_fishbone");
        if (apollo.allow()) {
            IExperiment experiment = apollo.getExperiment();
            isNeedFishBonePoint = experiment.getParam("fishbone", 0);
        }
        return isNeedFishBonePoint;
    }

    /**
     * 获取版本
     */
    public static int getDIAVersion() {
        int version = 0;
        IToggle t = Apollo.getToggle("hw_navi_mm_config");
        if (t.allow()) {
            IExperiment experiment = t.getExperiment();
            version = experiment.getParam("dia_version", 0);
        }
        return version;
    }


    /**
     * SDK离线超时设置
     * 判断调用是否开启开关
     */
    public static boolean isUseOffRouteTimeOut(){
        // Switch for the off-route timeout; getOffRouteTime and getOffRouteRetry read its time and
        // retry params, falling back to 10 and 3 when it is off or a param is absent.
        IToggle t = Apollo.getToggle("hawaii_sdk_off_route_time_out");
        return t.allow();
    }

    /**
     * SDK离线超时设置
     * 离线超时时间参数
     */
    public static int getOffRouteTime(){
        IToggle t = Apollo.getToggle("hawaii_sdk_off_route_time_out");
        if (t.allow()) {
            IExperiment experiment = t.getExperiment();
            int time = experiment.getParam("time", 10);
            return time;
        }
        return 10;
    }

    /**
     * SDK离线超时设置
     * 离线超时重试次数
     */
    public static int getOffRouteRetry(){
        IToggle t = Apollo.getToggle("hawaii_sdk_off_route_time_out");
        if (t.allow()) {
            IExperiment experiment = t.getExperiment();
            int time = experiment.getParam("retry", 3);
            return time;
        }
        return 3;
    }

    /**
     * 判断是否使用traffic sdk绘制
     */
    public static boolean useSdkTrafficIconDraw(){
        // Called once at class load to fill isUseSdkTrafficIconDraw; a direct call reads the
        // toggle again.
        IToggle t = Apollo.getToggle("hawii_traffic_icon_sdk");
        return t.allow();
    }


    /**
     * 获取接收Rainbow数据的条件
     */
    public static boolean getTrafficPushState() {
        // Only rainbowenable equal to 1 gives true; the toggle being on with the param absent or
        // set to another value gives false.
        int isEnable = 0;
        IToggle t = Apollo.getToggle("hawaii_android_nav_traffic_push");
        if (t.allow()) {
            IExperiment experiment = t.getExperiment();
            isEnable = experiment.getParam("rainbowenable", 0);
        }
        return isEnable == 1 ? true : false;
    }

    /**
     * 是否开启Dolphin  ttl缓存
     */
    public static boolean openDolPhinShortTtl() {
        IToggle t = Apollo.getToggle("hawii_dolphin_short_ttl");
        return t.allow();
    }

    private static int loadDynamicRouteFlag(){
        // Runs once at class load to fill dynamicRouteFlag.
        int flag = 1;
        IToggle toggle = Apollo.getToggle("hw_navi_dynamic_flag");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            flag = experiment.getParam("flag", 1);
        }
        return flag;
    }

    private static String loadDynamicRouteExclusiveFlag(){
        // The current default is passed as the param fallback, so with the toggle on but no
        // exclusive param the result is still "1".
        String flag = "1";
        IToggle toggle = Apollo.getToggle("gray_map_navi_dynamicroute_params");
        if (toggle.allow()) {
            flag = toggle.getExperiment().getParam("exclusive", flag);
        }
        return flag;
    }

    public static String getDynamicRouteExclusiveFlag() {
        return dynamicRouteExclusiveFlag;
    }

    public static int getDynamicRouteFlag(){
        return dynamicRouteFlag;
    }

    public static boolean isDrawDottedlineForCircle(){
        IToggle t = Apollo.getToggle("hawaiisdk_circle_dottedline_toggle");
        return t.allow();
    }

    public static boolean isNewCarUpdate(){
        IToggle toggle = Apollo.getToggle("passgner_car_update_control");
        return toggle.allow();
    }

    public static boolean isUseSweetVoiceOnDolphin() {
        return sweetVoiceEnable;
    }

    /**
     * Runs once at class load for sweetVoiceEnable, and logs only when the toggle is on.
     */
    private static boolean loadSweetVoiceEnable(){
        IToggle toggle = Apollo.getToggle("gray_map_navi_guide_sweet");
        if (toggle.allow()){
            HWLog.i("hw", "UseSweetVoice");
            return true;
        }
        return false;
    }

    /**
     * The time_out param is in seconds as a double; multiplying by 1000 gives milliseconds, so 0.5
     * gives 500, and the cast drops any fraction of a millisecond. With the toggle off, delay
     * stays 0 and the result is 0 rather than the 300 implied by the param's fallback.
     */
    public static int getOnlineComposeDelay(){
        double delay = 0;
        IToggle toggle = Apollo.getToggle("gray_map_navi_guide_sweet");
        if (toggle.allow()){
            IExperiment experiment = toggle.getExperiment();
            delay = experiment.getParam("time_out", 0.3d);
        }
        return (int)(delay * 1000);
    }

    /**
     * yawMark 配置高确信度，默认为90
     */
    public static int getParallelWayoutConfidenceTop() {
        // 90 and 75 are the high and low confidence defaults; this getter and
        // getParallelWayoutConfidenceDown read confidence1 and confidence2 of the same toggle, so
        // both fall back together when it is off.
        int confidenceTop = 90;
        IToggle t = Apollo.getToggle("hw_navi_main_side_yaw_config");
        if (t.allow()) {
            IExperiment experiment = t.getExperiment();
            confidenceTop = experiment.getParam("confidence1", 90);
        }
        return confidenceTop;
    }

    /**
     * yawMark 配置低确信度，默认为75
     */
    public static int getParallelWayoutConfidenceDown() {
        int confidenceDown= 75;
        IToggle t = Apollo.getToggle("hw_navi_main_side_yaw_config");
        if (t.allow()) {
            IExperiment experiment = t.getExperiment();
            confidenceDown = experiment.getParam("confidence2", 75);
        }
        return confidenceDown;
    }


    /*   1为开启，0为关闭   */
    public static boolean getOneWayShow() {
        // Only tips_enable equal to 1 gives true; any other value, like an off toggle, gives
        // false.
        int isEnable = 0;
        IToggle t = Apollo.getToggle("map_navi_yaw_retrograde");
        if (t.allow()) {
            IExperiment experiment = t.getExperiment();
            isEnable = experiment.getParam("tips_enable", 0);
        }
        return isEnable == 1 ? true : false;
    }

    /**
     * 是否开启了新的匹配点策略
     */
    public static boolean useNewMatchPoints() {
        IToggle t = Apollo.getToggle("map_navi_new_match_route");
        return t.allow();
    }

    /**
     *  1 信号弱TTS的开关，打开值包含后面的配置项  否则不播放
     */
    private static int loadGpsTipsEnable() {
        // Cached in gpsTipsEnable; only the value 1 turns on the weak-signal toast, voice text and
        // custom interval, and any other value leaves them at their off results.
        int gpsTipsEnable = 0;
        IToggle toggle = Apollo.getToggle("gray_map_navi_gps_tips");
        if (toggle.allow()){
            gpsTipsEnable = toggle.getExperiment().getParam("tips_enable", gpsTipsEnable);
        }
        return gpsTipsEnable;
    }

    /**
     *  信号弱的Toast文案配置
     */
    public static String getNewGPSTipsToast() {
        return newGPSTipsToast;
    }

    /**
     * 内部加载配置项目
     */
    private static String loadNewGPSTipsToast() {
        // Null when the toggle is off or tips_enable is not 1; otherwise the toast_content param,
        // defaulting to the built-in text. A param of "0" (or null) also yields null, so "0" in
        // the config turns the toast off while the toggle stays on.
        String toast_content_default = "手机GPS信号弱，请谨慎驾驶";
        IToggle toggle = Apollo.getToggle("gray_map_navi_gps_tips");
        if (toggle.allow()) {
            if (gpsTipsEnable != 1) {
                return null;
            }
            toast_content_default = toggle.getExperiment().getParam("toast_content", toast_content_default);
            if (toast_content_default == null || toast_content_default.equals("0"))
                return null;
            return toast_content_default;
        }
        return null;
    }

    /**
     *  信号弱的TTS文案配置
     */
    public static String getNewGPSTipsVoice() {
        return newGPSTipsVoice;
    }

    /**
     * 内部加载配置项目
     */
    private static String loadNewGPSTipsVoice() {
        // Unlike the toast loader, this one keeps the built-in text only as the param fallback,
        // and voice_content stays null unless the toggle is on, so the off case falls through to
        // return null.
        String voice_content_default = "手机GPS信号弱，位置更新可能延迟，请谨慎驾驶";
        String voice_content = null;
        IToggle toggle = Apollo.getToggle("gray_map_navi_gps_tips");
        if (toggle.allow()) {
            if (gpsTipsEnable != 1) {
                return null;
            }
            voice_content = toggle.getExperiment().getParam("voice_content", voice_content_default);
            if (voice_content == null || voice_content.equals("0"))
                return null;
        }
        return voice_content;
    }

    /**
     *  信号弱的TTS  toast 时间间隔配置
     */
    public static int getNewGPSTipsTimeInterval() {
        // 20 unless the toggle is on and gpsTipsEnable is 1; that field was fixed at class load,
        // while the toggle itself is read again on each call.
        int newGPSTipsTimeInterval = 20;
        IToggle toggle = Apollo.getToggle("gray_map_navi_gps_tips");
        if (toggle.allow() && gpsTipsEnable == 1) {
            newGPSTipsTimeInterval = toggle.getExperiment().getParam("time_interval", newGPSTipsTimeInterval);
        }
        return newGPSTipsTimeInterval;
    }

    /**
     * 获取隧道惯导阈值配置
     */
    public static HashMap<String , String> getTunnelConfig(){
        // All values are strings. The enabled key is always present ("0" when the toggle is off);
        // the five threshold keys are added only when it is on, so reading, say, min_speed from
        // the map of an off toggle returns null from HashMap.get.
        String isEnabled = "0";
        HashMap<String, String> hashMap = new HashMap<>();
        IToggle t = Apollo.getToggle("vdrsdk_strategy_inertial");
        if (t.allow()) {
            isEnabled = t.getExperiment().getParam("enabled", "0");
            String acclimit_for_quit = t.getExperiment().getParam("acclimit_for_quit", "50");
            String android_acc_limit = t.getExperiment().getParam("android_acc_limit", "70");
            String cnt_for_quit = t.getExperiment().getParam("cnt_for_quit", "3");
            String min_speed = t.getExperiment().getParam("min_speed", "40");
            String ios_acc_limit = t.getExperiment().getParam("ios_acc_limit", "65");
            hashMap.put("acclimit_for_quit", acclimit_for_quit);
            hashMap.put("android_acc_limit", android_acc_limit);
            hashMap.put("cnt_for_quit", cnt_for_quit);
            hashMap.put("min_speed", min_speed);
            hashMap.put("ios_acc_limit", ios_acc_limit);
        }
        hashMap.put("enabled", isEnabled);
        return hashMap;
    }

    /**
     * Read once at class load; getMainSideYawSelfDriveEnable returns this cached value.
     */
    private static boolean mainSideYawSelfDrive = loadMainSideYawSelfDrive();

    private static boolean loadMainSideYawSelfDrive(){
        boolean mainSideYawSelfDrive = false;
        IToggle toggle = Apollo.getToggle("gray_map_navi_mainsideyaw_selfdrive");
        if (toggle.allow()){
            int isEnable = 0;
            // Only is_enable equal to 1 turns the flag on.
            isEnable = toggle.getExperiment().getParam("is_enable", isEnable);
            mainSideYawSelfDrive = isEnable == 1;
        }
        return mainSideYawSelfDrive;
    }

    public static boolean getMainSideYawSelfDriveEnable(){
        return mainSideYawSelfDrive;
    }

    /**
     * Public and not final, filled once at class load by loadVectorPicEnable.
     */
    public static boolean useVecEnlarge = loadVectorPicEnable();

    private static boolean loadVectorPicEnable(){
        IToggle apollo = Apollo.getToggle("ab_map_navi_pic_shiliang");
        if (apollo.allow()){
            IExperiment exp=apollo.getExperiment();
            int val = exp.getParam("vector", 0);
            // Only vector equal to 1 gives true; 0 and any other value, like an off toggle, give
            // false.
            if (val == 1) {
                return true;
            }else if (val == 0) {
                return false;
            }
        }
        return false;
    }




    private static boolean loadNeedMissionSwitch(){
        IToggle apollo = Apollo.getToggle("hawaii_zhongyan_switch");
        return apollo.allow();
    }

    /**
     * Must be declared before every static field whose initializer calls through it, such as
     * isChangeRouteParseGc and routeRequestCallback, since initializers run in textual order and
     * would otherwise meet a null delegate.
     */
    private static final ApolloDelegate apolloDelegate = new ApolloDelegate();

    // 依赖 apolloDelegate，需在其之后初始化
    public static boolean isChangeRouteParseGc = changeRouteParseGc();

    //光导航 是否展示多路线气泡
    public static boolean isShowLightNaviMultiRouteBubbles() {

        // Uses getToggleCache and treats a null result as off; with the toggle on, only
        // showMultiRoute equal to 1 gives true.
        IToggle apollo = apolloDelegate.getToggleCache("map_navi_hmi_light_choose_route");
        if (apollo == null || !apollo.allow()) {
            return false;
        }
        return apollo.getExperiment().getParam("showMultiRoute", 0) == 1;
    }

    /**
     * 尝试加快离开隧道收敛速率， 判断是否开启， |维度，|距离
     */
    public static Pair<Boolean, Integer> useAnimationOutOfTunnel() {
        // The Pair's first element says whether the toggle is on; the second is the distance
        // param, 100 by default and also 100 when off, so callers get a usable distance in both
        // cases.
        IToggle apollo = Apollo.getToggle("vdr_view_out_jump");
        if (apollo.allow()){
            IExperiment exp=apollo.getExperiment();
            return new Pair<>(true, exp.getParam("distance", 100));
        }
        return new Pair<>(false, 100);
    }



    /**
     * 不进行任何重试
     */
    public static boolean allRetryDisable() {
        IToggle apollo = Apollo.getToggle("map_navi_request_retry_disabled");
        return apollo.allow();
    }

    /**
     * yaw和住宅区逻辑合并为一套
     */
    public static boolean yawResidentialEnable() {

        // Shares its cached toggle with yawResidentialMaxTimes; only is_enable equal to 1 enables
        // the merged logic.
        IToggle apollo = apolloDelegate.getToggleCache("gray_map_navi_yaw_residential");
        int isEnable = 0;

        if (apollo.allow()) {
            isEnable = apollo.getExperiment().getParam("is_enable", isEnable);
        }
        return isEnable == 1 ? true : false;
    }

    /**
     * hawaii_route_parse_switch
     * 路线解析是否在GC中处理
     */
    public static boolean changeRouteParseGc() {
        // Runs during class initialization through isChangeRouteParseGc and logs the result each
        // time it is called.
        IToggle apollo = apolloDelegate.getToggleCache("hawaii_route_parse_switch");
        final boolean isAllow = apollo.allow();
        HWLog.i("changeRouteParseGc", "isAllow =" + isAllow);
        return isAllow;
    }

    /**
     * yaw和住宅区逻辑合并为一套，重试次数
     */
    public static int yawResidentialMaxTimes() {

        // 3 when the toggle is off or the times param is absent.
        IToggle apollo = apolloDelegate.getToggleCache("gray_map_navi_yaw_residential");
        int times = 3;

        if (apollo.allow()) {
            times = apollo.getExperiment().getParam("times", times);
        }
        return times;
    }

    /**
     * 自动驾驶路线URL是否开启
     */
    public static boolean selfDriveingDiDiRouteURLEnable() {

        IToggle apollo = apolloDelegate.getToggleCache("hawaii_navi_selfdriving_didiroute_url");
        return apollo.allow();
    }

    /**
     * 是否使用flp定位
     */
    public static boolean useFlp() {
        IToggle apollo = apolloDelegate.getToggleCache("gray_navi_android_nav_sdk_useflp");
        return apollo.allow();
    }

    /**
     * 大图模式最高level计算方式
     */
    public static boolean bigModeCalculateMaxLevel() {
        IToggle apollo = apolloDelegate.getToggle("hawaii_map_bestview_bigmode_calculate_max_scale");
        return apollo.allow();
    }

    /**
     *  大图模式下最小level使用15
     */
    public static boolean use15AsBestViewMinLevel() {
        IToggle apollo = apolloDelegate.getToggle("map_navi_bestview_15_as_min_scale");
        return apollo.allow();
    }

    /**
     *  是否展示事故气泡
     */
    public static boolean showAccidentBubble() {

        IToggle apollo = Apollo.getToggle("hawaii_accident_bubble_show");
        return apollo.allow();
    }

    /**
     * 获取常规的块气泡文案，没有具体文案的情况下
     */
    public static String[] getAccidentBubbleDefaultInfo() {
        // With the toggle on, both lines come from params that have built-in fallback texts; with
        // it off, two empty strings are returned, so the array has two elements either way.
        IToggle apollo = Apollo.getToggle("hawaii_accident_bubble_show");
        if (apollo.allow()) {
            String[] info = new String[2];
            info[0] = apollo.getExperiment().getParam("bubble_default_line1", "前方发生");
            info[1] = apollo.getExperiment().getParam("bubble_default_line2", "交通事故");
            return info;
        }

        return new String[]{"", ""};
    }

    /**
     * Result of loadBlueBubbleInterval: enabled mirrors the toggle, and distance is the spacing
     * between blue bubbles, 500 unless the toggle's distance param says otherwise.
     */
    public static class BlueBubbleInterval {
        public boolean enabled = false;
        public int distance = 500;
    }

    /**
     * Built once at class load; enableBlueBubbleDistanceInterval returns this same mutable
     * instance on every call, so a caller that changes its fields changes what every later caller
     * sees.
     */
    private static BlueBubbleInterval blueBubbleInterval = loadBlueBubbleInterval();

    /**
     * 间隔一定距离才可以显示蓝色气泡
     */
    private static BlueBubbleInterval loadBlueBubbleInterval() {
        BlueBubbleInterval r = new BlueBubbleInterval();
        IToggle apollo = Apollo.getToggle("hawaii_blue_bubble_show_distance_interval");
        if (apollo.allow()) {
            // enabled is set from the toggle alone, so it is true even when the distance param is
            // absent and distance stays 500.
            r.enabled = true;
            r.distance = apollo.getExperiment().getParam("distance", 500);
        }
        return r;
    }

    /**
     *  蓝色气泡间隔，是否开启距离间隔
     */
    public static BlueBubbleInterval enableBlueBubbleDistanceInterval() {
        return blueBubbleInterval;
    }


    /**
     *  是否使用转向箭头最大长度
     */
    public static boolean useMaxActionLength() {
        IToggle apollo = apolloDelegate.getToggle("hawaii_use_max_turnarrow_length");
        return apollo.allow();
    }



    /**
     *  电子眼使用缓存绘制
     */
    public static boolean useCacheForCameraDisplay() {

        IToggle t = Apollo.getToggle("hawaii_android_use_cache_for_camera");
        return t.allow();
    }

    /**
     *  SDK V3 架构使用Engine重构
     */
    public static boolean useNaviSDKV3ForEngine() {
        // Shares hawaii_navi_sdk_v3 with useNaviSDKV3ForSearch; each reads its own param and only
        // exactly 1 counts as on, so engine and search can be switched separately while the toggle
        // is on.
        IToggle t = apolloDelegate.getToggle("hawaii_navi_sdk_v3");
        int val = 0;
        if (t.allow()) {
            val = t.getExperiment().getParam("engine", 0);
        }

        return val == 1 ? true : false;
    }

    /**
     *  SDK V3 架构使用Search重构
     */
    public static boolean useNaviSDKV3ForSearch() {
        IToggle t = apolloDelegate.getToggle("hawaii_navi_sdk_v3");
        int val = 0;
        if (t.allow()) {
            val = t.getExperiment().getParam("search", 0);
        }

        return val == 1 ? true : false;
    }


    /**
     *  接入新版避险路线能力
     */
    public static boolean isMapRiskRouteEnable(){
        // A null toggle from the delegate is treated as off.
        IToggle toggle = apolloDelegate.getToggle("gray_hawaii_map_risk_route");
        if (toggle == null){
            return false;
        }
        return toggle.allow();
    }

    //  引导中使用包合并的holdTraffic值
    public static boolean useHoldTraffic(){
        // Reads the holdTraffic param of the same hawaii_ng_pack_strategy toggle that
        // packOptimizeEnable tests, but through apolloDelegate; only 1 counts as on.
        IToggle apollo = apolloDelegate.getToggle("hawaii_ng_pack_strategy");
        if (apollo.allow()){
            return apollo.getExperiment().getParam("holdTraffic", 0) == 1;
        }
        return false;
    }

    //  是否需要回调路线状态
    private static boolean routeRequestCallback = loadRouteRequestCallback();

    /**
     * Runs once at class load, after apolloDelegate has been set; the log records the value chosen
     * for routeRequestCallback.
     */
    private static boolean loadRouteRequestCallback(){
        IToggle apollo = apolloDelegate.getToggle("hawaii_request_route_state_callback");
        boolean isOpen = apollo.allow();
        HWLog.i("RRS", "apollo:" + isOpen);
        return isOpen;
    }

    public static boolean needRouteRequestCallBack(){
        return routeRequestCallback;
    }

    /**
     *  VDR匹配点所需的VDR状态个数
     */
    public static int getVDRFitCount(int value) {

        // The caller's value is both the off result and the param fallback; the same toggle feeds
        // getLocationTimer, which reads status_timer.
        IToggle apollo = apolloDelegate.getToggle("gray_map_navi_vdr_status");
        if (apollo.allow()){
            return apollo.getExperiment().getParam("status_vdr", value);
        }
        return value;
    }

    /**
     *  匹配算路所需要的的定位点个数
     */
    public static int getLocationTimer(int value) {

        IToggle apollo = apolloDelegate.getToggle("gray_map_navi_vdr_status");
        if (apollo.allow()){
            return apollo.getExperiment().getParam("status_timer", value);
        }
        return value;
    }


    /**
     *  获取简报文件包的文件名
     */
    public static String getBriefPkgName(String defValue) {
        // The three brief-package getters read fileName, fileUrl and fileMd5 of one toggle, so
        // with it off all three return the caller's defaults together.
        IToggle toggle = apolloDelegate.getToggle("gray_map_navi_brief_voice_pkg_cfg");
        if (toggle.allow()){
            return toggle.getExperiment().getParam("fileName", defValue);
        }
        return defValue;
    }

    /**
     *  获取简报文件包的文件url地址
     */
    public static String getBriefPkgUrl(String defValue) {
        IToggle toggle = apolloDelegate.getToggle("gray_map_navi_brief_voice_pkg_cfg");
        if (toggle.allow()){
            return toggle.getExperiment().getParam("fileUrl", defValue);
        }
        return defValue;
    }

    /**
     *  获取简报文件包的md5值
     */
    public static String getBriefPkgMd5(String defValue) {
        IToggle toggle = apolloDelegate.getToggle("gray_map_navi_brief_voice_pkg_cfg");
        if (toggle.allow()){
            return toggle.getExperiment().getParam("fileMd5", defValue);
        }
        return defValue;
    }

    /**
     *  是否灰度开启推乘客端路况
     */
    public static boolean enableSCTXTrafficShow() {
        // Master switch for the passenger-side traffic features: the getters below return false,
        // 10 or 3 when it is off, and otherwise read their own params, with the booleans needing
        // exactly 1.
        IToggle toggle = apolloDelegate.getToggle("map_passenger_order_ecology_control");
        if(toggle.allow()) {
            return true;
        }
        return false;
    }

    /**
     *  乘客端路况大绿线气泡总开关
     *  @return true:正常显示气泡
     *          false：bubble_show不为1，不显示路况大绿线气泡
     */
    public static boolean enableSCTXBubbleShow() {
        IToggle toggle = apolloDelegate.getToggle("map_passenger_order_ecology_control");
        if(toggle.allow()) {
            return toggle.getExperiment().getParam("bubble_show", 0) == 1;
        }
        return false;
    }

    /**
     *  乘客端信息窗气泡是否开启压盖规避
     *  @return true:规避
     *          false：不规避
     */
    public static boolean enableSCTXInfoWindowCollison() {
        IToggle toggle = apolloDelegate.getToggle("map_passenger_order_ecology_control");
        if(toggle.allow()) {
            return toggle.getExperiment().getParam("info_window_collision_enable", 0) == 1;
        }
        return false;
    }

    /**
     *  乘客端拥堵气泡展示气泡开关
     */
    public static boolean enableSCTXAliveJamBubbleShow() {
        IToggle toggle = apolloDelegate.getToggle("map_passenger_order_ecology_control");
        if(toggle.allow()) {
            return toggle.getExperiment().getParam("traffic_bubble_show", 0) == 1;
        }
        return false;
    }

    /**
     *  乘客端拥堵气泡展示的最小层级
     */
    public static int minShowLevelOfSCTXAJBubble() {
        IToggle toggle = apolloDelegate.getToggle("map_passenger_order_ecology_control");
        if(toggle.allow()) {
            // 10 is returned both when the toggle is off and when traffic_bubblesw_scalelevel is
            // absent.
            return toggle.getExperiment().getParam("traffic_bubblesw_scalelevel", 10);
        }
        return 10;
    }

    /**
     * 乘客端事件气泡展示的时长
     */
    public static int sctxAccidentBubbleShowTime() {
        IToggle toggle = apolloDelegate.getToggle("map_passenger_order_ecology_control");
        if(toggle.allow()) {
            // 3 is returned both when the toggle is off and when event_bubble_show_time is absent.
            return toggle.getExperiment().getParam("event_bubble_show_time", 3);
        }
        return 3;
    }

}
