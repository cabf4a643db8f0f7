/*
 * Reads remotely configured switches and tuning values from the Apollo SDK for the positioning
 * code. Every method fetches a toggle by name, and only when allow() is true does it read
 * parameters from that toggle's experiment, each with a fallback default. When the toggle is off,
 * methods return null, false, 0 or fixed defaults, depending on the method. Array results are
 * positional, so callers must index them in the order built here. Nothing is cached, so each call
 * asks Apollo again.
 */
package com.didi.flp.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloProxy {

    /**
     * Created on first use by the synchronized getInstance; the private constructor leaves that
     * method as the only way to obtain it.
     */
    private static  ApolloProxy mInstances = null;

    private ApolloProxy () {
    }

    /**
     * 获取ApolloProxy单例
     * @return 单例
     */
    public synchronized static ApolloProxy getInstance()  {
        // Holding the class lock makes the null check and the creation one step, so concurrent
        // first callers share a single instance.
        if (mInstances == null) {
            mInstances = new ApolloProxy();
        }
        return mInstances;
    }

    /**
     * 激活NLP请求开关的参数
     * @return 四个参数 依次为普通场景最小和最大NLP请求时间间隔， 融合场景最小和最大NLP请求时间间隔
     */
    public long[] requestNLPConfigure(){

        IToggle mToggle = Apollo.getToggle("flpsdk_nlp_request_configure");

        if (mToggle.allow()){
            IExperiment experiment = mToggle.getExperiment();

            // 不是融合场景下NLP请求间隔
            long normalMinInterval = experiment.getParam("normal_min_interval", 20L) * 1000L;

            // Each value is multiplied by 1000, so a missing normal_max_interval yields 60 * 1000
            // = 60000.
            long normalMaxInterval = experiment.getParam("normal_max_interval", 60L) * 1000L;

            // 是融合场景下NLP请求间隔
            long fusionMinInterval = experiment.getParam("fusion_min_interval", 10L) * 1000L;

            long fusionMaxInterval = experiment.getParam("fusion_max_interval", 30L) * 1000L;

            long[] goodData = {normalMinInterval, normalMaxInterval, fusionMinInterval, fusionMaxInterval};
            return goodData;
        }
        else{
            // A null result means the toggle is off, so callers must check for it before indexing.
            return null;
        }
    }

    public int[] getFilterGpsUsingBtLocConfigure() {
        // When allowed, returns six ints in the order count, speed, HDOP, line angle change, line
        // count, angle, each 0 if its parameter is absent; otherwise null.
        IToggle mToggle = Apollo.getToggle("flpsdk_filter_gps_using_bt_loc");
        if (mToggle.allow()) {
            IExperiment experiment = mToggle.getExperiment();

            int filter_count_max = experiment.getParam("FILTER_COUNT_MAX", 0);

            int filter_speed_max = experiment.getParam("FILTER_SPEED_MAX", 0);

            int filter_hdop_max = experiment.getParam("FILTER_HDOP_MAX", 0);

            int loc_line_angle_changed_max = experiment.getParam("LOC_LINE_ANGLE_CHANGED_MAX", 0);

            int loc_line_count = experiment.getParam("LOC_LINE_COUNT", 0);

            int filter_angle_max = experiment.getParam("FILTER_ANGLE_MAX", 0);

            int[] configData = {filter_count_max, filter_speed_max, filter_hdop_max, loc_line_angle_changed_max,
                    loc_line_count, filter_angle_max};
            return configData;
        }
        else {
            return null;
        }
    }

    public int[] getGnssShadeIdentifyConfigure() {
        // The seven values keep a fixed order, starting with the enable flag; a missing parameter
        // takes the default written beside it, so an allowed but empty experiment still yields {0,
        // 30, 2, 5, 4, 10, 1}.
        IToggle mToggle = Apollo.getToggle("flpsdk_gnss_shade_identify");
        if (mToggle.allow()) {
            IExperiment experiment = mToggle.getExperiment();

            int enable = experiment.getParam("enable", 0);

            int identify_time = experiment.getParam("identify_time", 30);

            int gnss_info_valid_time = experiment.getParam("gnss_info_valid_time", 2);

            int gnss_absolute_threshold_value = experiment.getParam("gnss_absolute_threshold_value", 5);

            int gnss_relative_threshold_value = experiment.getParam("gnss_relative_threshold_value", 4);

            int gnss_relative_line_angle = experiment.getParam("gnss_relative_line_angle", 10);

            int gnss_relative_change_interval = experiment.getParam("gnss_relative_change_interval", 1);

            int[] configData = {enable, identify_time, gnss_info_valid_time, gnss_absolute_threshold_value,
                    gnss_relative_threshold_value, gnss_relative_line_angle, gnss_relative_change_interval};
            return configData;
        }
        else {
            return null;

        }
    }

    public static long[] getFilterBadGpsParams(){
        IToggle toggle = Apollo.getToggle("didi_vdr_filter_bad_gps");
        // Unlike the instance getters, this always returns a three-element array: defaults are
        // filled first, so an off toggle yields {0, 75, 100}, and an allowed toggle overwrites all
        // three.
        long []badGpsFilterParams = new long[3];
        badGpsFilterParams[0] = 0; //Disable
        badGpsFilterParams[1] = 75;  // unit:meter
        badGpsFilterParams[2] = 100;  // unit:meter

        if (toggle.allow()) {
            badGpsFilterParams[0] = toggle.getExperiment().getParam("enable", 0);
            badGpsFilterParams[1] = toggle.getExperiment().getParam("acc_limit", 75);  // unit:meter
            badGpsFilterParams[2] = toggle.getExperiment().getParam("mm_dist_limit", 100);  // unit:meter
        }
        return badGpsFilterParams;
    }

    public static long[] getFilterTunnelGpsNoSatellites(){
        IToggle toggle = Apollo.getToggle("flpsdk_filter_tunnel_gps_without_satellites");
        long []badGpsFilterParams = new long[4];
        // When the toggle is off the result is {0, -1, -1, 0}, but an allowed toggle with no
        // parameters gives {0, 3, 20, 2}, so the two cases differ in the last three slots.
        badGpsFilterParams[0] = 0; //Disable
        badGpsFilterParams[1] = -1;
        badGpsFilterParams[2] = -1;
        badGpsFilterParams[3] = 0;
        if (toggle.allow()) {
            badGpsFilterParams[0] = toggle.getExperiment().getParam("enable", 0);
            badGpsFilterParams[1] = toggle.getExperiment().getParam("nSatNum", 3);
            badGpsFilterParams[2] = toggle.getExperiment().getParam("Snr", 20);
            badGpsFilterParams[3] = toggle.getExperiment().getParam("continuous_tunnel_nSatNum", 2);
        }
        return badGpsFilterParams;
    }

    /**
     * 激活融合策略开关
     * @return 是否允许融合
     */
    public boolean requestAllowFusion(){
        IToggle mToggle = Apollo.getToggle("flpsdk_fusion_strategy");

        if (mToggle.allow()){
            IExperiment experiment = mToggle.getExperiment();
            // Only the exact, case-sensitive text "true" enables fusion; any other value or a
            // missing parameter gives false.
            String isAllow = experiment.getParam("apply_fusion", "false");

            return isAllow.equals("true");
        }
        else{
            return false;
        }
    }

    /**
     * 激活蓝牙绝对定位的开关
     * @return 是否允许使用蓝牙绝对定位
     * */
    public boolean requestAllowBluetoothAbsoluteLoc()
    {
        IToggle mToggle = Apollo.getToggle("flpsdk_use_bluetooth_absolute_loc");

        if(mToggle.allow())
        {
            IExperiment experiment = mToggle.getExperiment();

            // Same rule as the fusion switch: an off toggle or any apply_loc other than "true"
            // yields false.
            String isAllow = experiment.getParam("apply_loc", "false");

            return isAllow.equals("true");

        }
        else
        {
            return false;
        }
    }


    /**
     * 激活修正常规隧道的开关
     *
     * @return 是否允许修正常规隧道
     */
    public boolean requestAllowUpdateTunnelFlag() {
        IToggle mToggle = Apollo.getToggle("flpsdk_update_tunnel");

        if (mToggle.allow()) {
            IExperiment experiment = mToggle.getExperiment();
            // The enable parameter is read as a string here, so only the text "true" turns it on.
            String isAllow = experiment.getParam("enable", "false");

            return isAllow.equals("true");
        }
        else{
            return false;
        }
    }

    /**
     * 激活蓝牙绝对定位相对点修正的参数
     *
     * @return 蓝牙绝对定位相对点修正的时间
     * */
    public long requestBluetoothRelativeLocTime()
    {
        IToggle mToggle = Apollo.getToggle("flpsdk_use_bt_loc_relative_time");

        if(mToggle.allow())
        {
            IExperiment experiment = mToggle.getExperiment();

            // Both paths give 300 when nothing is configured: an allowed toggle without time_ms
            // falls back to it, and an off toggle returns it below.
            long timeS = experiment.getParam("time_ms", 300);

            return timeS;
        }
        else
        {
            return 300;
        }
    }

    /**
     * 激活VDR开关
     * @return 是否允许VDR
     */
    public boolean requestAllowVDR(){
        // The same flpsdk_vdr_strategy toggle also supplies phone_type to getPhoneType, so turning
        // it off affects both.
        IToggle mToggle = Apollo.getToggle("flpsdk_vdr_strategy");

        if (mToggle.allow()){
            IExperiment experiment = mToggle.getExperiment();
            String isAllow = experiment.getParam("apply_vdr", "false");

            return isAllow.equals("true");
        }
        else{
            return false;
        }
    }
    public boolean requestAllowVDRElevatedRoadDetaction() {
        IToggle mToggle = Apollo.getToggle("vdrsdk_elevated_road_detaction");
        // Only the toggle's allow state matters; no experiment parameter is read.
        return mToggle.allow();
    }

    /**
     * 控制传感器数据采样的开关以及配置参数
     */
    public long requestSensorTraceApollo() {
        IToggle mToggle = Apollo.getToggle("VDR_SENSOR_SAMPLE");
        if (mToggle.allow()){
            IExperiment experiment = mToggle.getExperiment();
            // An allowed toggle without sample_time gives 7200, while an off toggle returns 0.
            long max_sample_time = experiment.getParam("sample_time", 7200L);
            return max_sample_time;
        }
        return 0;
    }

    /**
     * 从Apollo获取支持传感器采集的机型名单
     * @return 当前机型对应的类型，如果不再支持列表内，返回空字符串
     */
    public String getPhoneType(String currentPhoneType){
        // The input is upper-cased before matching, so it must not be null; every brand and model
        // check below is a substring search on it.
        currentPhoneType = currentPhoneType.toUpperCase();
        String phoneConfig = "";
        // When the toggle is off, phoneConfig stays empty, so no marker matches and the method
        // returns an empty string.
        IToggle mToggle = Apollo.getToggle("flpsdk_vdr_strategy");
        if (mToggle.allow()){
            IExperiment experiment = mToggle.getExperiment();
            phoneConfig = experiment.getParam("phone_type", "");

        }
        // ALL_PHONE anywhere in the config accepts every brand; brands are tested in the order
        // Nexus, Huawei, Xiaomi, OPPO, vivo, and the first brand found in the model string returns
        // from its branch, even with an empty string, so later brands and the final fallback are
        // not reached.
        boolean allPhone = (phoneConfig.indexOf("ALL_PHONE") >= 0);
        boolean allNexus = false;
        if (currentPhoneType.indexOf("NEXUS") >= 0){
            allNexus = (phoneConfig.indexOf("NEXUS_ALL") >= 0);
            // Nexus 6P is accepted through NEXUS_6P, NEXUS_ALL or ALL_PHONE, other Nexus models
            // only through the two wide markers, and both map to NEXUS_6P.
            if (currentPhoneType.indexOf("NEXUS 6P") >= 0){
                if (allPhone || allNexus || (phoneConfig.indexOf("NEXUS_6P") >= 0)){
                    return "NEXUS_6P";
                }
            }
            else{
                if (allPhone || allNexus){
                    return "NEXUS_6P";
                }
            }
            return "";
        }
        boolean allHuawei = false;
        if (currentPhoneType.indexOf("HUAWEI") >= 0){
            allHuawei = (phoneConfig.indexOf("HUAWEI_ALL") >= 0);
            // EVA models match the P9 marker and VTR models match P10, yet every accepted Huawei
            // returns P9; for example "HUAWEI VTR-AL00" with config "P10" returns "P9".
            if (currentPhoneType.indexOf("EVA") >= 0){
                if (allPhone || allHuawei || (phoneConfig.indexOf("P9") >= 0)){
                    return "P9";
                }
            }
            else if(currentPhoneType.indexOf("VTR") >= 0){
                if (allPhone || allHuawei || (phoneConfig.indexOf("P10") >= 0)){
                    return "P9";
                }
            }
            else{
                if (allPhone || allHuawei){
                    return "P9";
                }

            }
            return "";
        }
        boolean allXiaoMi = false;
        if (currentPhoneType.indexOf("XIAOMI") >= 0){
            allXiaoMi = (phoneConfig.indexOf("XIAOMI_ALL") >= 0);
            // MI NOTE and MI 6 models each have their own marker but both return MINOTE, as do
            // other Xiaomi models accepted through XIAOMI_ALL or ALL_PHONE.
            if (currentPhoneType.indexOf("MI NOTE") >= 0){
                if (allPhone || allXiaoMi || (phoneConfig.indexOf("MINOTE") >= 0)){
                    return "MINOTE";
                }
            }
            else if (currentPhoneType.indexOf("MI 6") >= 0){
                if (allPhone || allXiaoMi || (phoneConfig.indexOf("MI_6") >= 0)) {
                    return "MINOTE";
                }
            }
            else{
                if (allPhone || allXiaoMi) {
                    return "MINOTE";
                }
            }
            return "";
        }
        boolean allOPPO = false;
        if (currentPhoneType.indexOf("OPPO") >= 0) {
            allOPPO = (phoneConfig.indexOf("OPPO_ALL") >= 0);
            // Only models containing "OPPO R9" can be accepted through the OPPO_R9 marker; every
            // accepted OPPO model returns OPPO_R9M.
            if (currentPhoneType.indexOf("OPPO R9") >= 0){
                if (allPhone || allOPPO || (phoneConfig.indexOf("OPPO_R9") >= 0)){
                    return "OPPO_R9M";
                }
            }
            else{
                if (allPhone || allOPPO){
                    return "OPPO_R9M";
                }
            }
            return "";
        }

        boolean allVIVO = false;
        if (currentPhoneType.indexOf("VIVO") >= 0) {
            // vivo has no model-specific marker, and an accepted vivo model maps to DEFAULT.
            allVIVO = (phoneConfig.indexOf("VIVO_ALL") >= 0);
            if (allPhone || allVIVO) {
                return "DEFAULT";
            }
            return "";
        }
        // A model from none of the listed brands is accepted only through ALL_PHONE.
        if (allPhone) {
            return "DEFAULT";
        }
        return "";
    }

    /**
     * 隧道内是否使用lla定位的开关
     * @return 接口默认值为true
     */
    public boolean requestUseBluetoothLocInTunnel(){
        IToggle mToggle = Apollo.getToggle("locsdk_start_bluetooth_transfer");
        if (mToggle.allow()){
            IExperiment experiment = mToggle.getExperiment();
            // An off toggle, or an allowed one without flp_use_loc_in_tunnel, gives true; only an
            // explicit value other than "true" disables it.
            String isAllow = experiment.getParam("flp_use_loc_in_tunnel", "true");
            return isAllow.equals("true");
        }
        else{
            return true;
        }
    }

    /**
     * 出隧道前是否使用lla定位的开关
     * @return 接口默认值为true
     */
    public boolean requestUseBluetoothLocExitingTunnel(){
        // Shares the locsdk_start_bluetooth_transfer toggle with the in-tunnel switch but reads
        // its own parameter, with the same default of true.
        IToggle mToggle = Apollo.getToggle("locsdk_start_bluetooth_transfer");
        if (mToggle.allow()){
            IExperiment experiment = mToggle.getExperiment();
            String isAllow = experiment.getParam("flp_use_loc_exiting_tunnel", "true");
            return isAllow.equals("true");
        }
        else{
            return true;
        }
    }


    /**
     * 激活增加定位的场景
     * @return 是否允许增加定位
     */
    public boolean requestNewBadGpsScene() {
        IToggle mToggle = Apollo.getToggle("flp_sdk_new_bad_gps");
        if (mToggle.allow()) {
            IExperiment experiment = mToggle.getExperiment();
            // The defaults differ by path: an allowed toggle without enable gives true, while an
            // off toggle gives false.
            String isAllow = experiment.getParam("enable", "true");
            return isAllow.equals("true");
        } else {
            return false;
        }
    }

    /**
     * 激活gps初出隧道的防飘开关
     * @return 是否允许多打定位补充gps
     */
    public boolean requestGpsOutInTunnel() {
        IToggle mToggle = Apollo.getToggle("flp_sdk_gps_out_tunnel");
        if (mToggle.allow()) {
            IExperiment experiment = mToggle.getExperiment();
            // Here the toggle must be on and enable must be exactly "true".
            String isAllow = experiment.getParam("enable", "false");
            return isAllow.equals("true");
        } else {
            return false;
        }
    }
    /**
     * 激活传感器采集用于算法调试
     * @return 是否传感器采集用于算法调试
     */
    public boolean requestSensorTrace4Test() {
        IToggle mToggle = Apollo.getToggle("flpsdk_sensor_trace_for_test");
        // Whether the toggle is allowed alone decides the result.
        return mToggle.allow();
    }

    /**
     * 激活sdk将蓝牙lla定位回传至统计端
     * @return 是否回传至统计端
     */
    public boolean requestUploadBtLoc4Statistics() {
        IToggle mToggle = Apollo.getToggle("flpsdk_upload_bluetooth_location_4_statistics");
        return mToggle.allow();
    }
}
