/*
 * Reads remote Apollo toggles and turns them into plain values for the SDK. Each getter fetches
 * its toggle on every call. When the toggle allows, the getter reads experiment parameters with
 * fallbacks; otherwise it returns fixed defaults. Array results use fixed slots that callers
 * index. The only shared state is sampleRecords, which makes each event's sample rate get logged
 * once; the value returned is read fresh each time.
 */
package com.didi.vdr;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;

public class VDRApolloProxy {
    private static IToggle mTrackEventSampleToggle;
    private static HashMap<String, Long> sampleRecords = new HashMap<>();

    /*返回param 数组，[0]：gps_acc_limit,[1]:gyro_time_limit */
    public static long[] getPhoneModelCustomParams() {
        // Defaults of -1 apply only when the toggle is off. When it is allowed but a parameter is
        // missing, the slot gets 12 or 6000 instead.
        long[] customParamsResult = new long[2];
        customParamsResult[0] = -1;
        customParamsResult[1] = -1;
        IToggle phoneModelCustomizationToggle = Apollo.getToggle("didivdr_phone_model_customization");
        if (phoneModelCustomizationToggle.allow()) {
            customParamsResult[0] = phoneModelCustomizationToggle.getExperiment().getParam("gps_acc_limit", 12).intValue();
            customParamsResult[1] = phoneModelCustomizationToggle.getExperiment().getParam("gyro_time_limit", 6000).intValue();
        }

        return customParamsResult;
    }

    /*返回param 数组，[0]:是否打开,[1]:GPS精度限制,[2]:GPS距离限制 */
    public static long[] getFilterBadGpsParams() {
        // Defaults match the fallbacks below, so an allowed toggle without parameters gives [0,
        // 75, 100], the same as when it is off.
        long[] filterBadGpsResult = new long[3];
        filterBadGpsResult[0] = 0;
        filterBadGpsResult[1] = 75;
        filterBadGpsResult[2] = 100;

        IToggle filterBadLocToggle = Apollo.getToggle("didi_vdr_filter_bad_gps");
        if (filterBadLocToggle.allow()) {
            filterBadGpsResult[0] = filterBadLocToggle.getExperiment().getParam("enable", 0).intValue();
            filterBadGpsResult[1] = filterBadLocToggle.getExperiment().getParam("acc_limit", 75).intValue();
            filterBadGpsResult[2] = filterBadLocToggle.getExperiment().getParam("mm_dist_limit", 100).intValue();
        }

        return filterBadGpsResult;
    }

    //返回各个事件的上报概率
    public static long getTrackEventSample(String event_id) {
        // -1 makes isSampledByPercent reject the event.
        if (event_id == null) {
            return -1;
        }
        long sampleRate = 100;//不做采样过滤

        // Fetched again on each call; the static field holds only the latest toggle.
        mTrackEventSampleToggle = Apollo.getToggle("vdrsdk_track_event_sample");
        if (mTrackEventSampleToggle.allow()) {
            // The event id itself is the parameter name, so each event can have its own
            // percentage, and 100 is used when it is missing.
            sampleRate = mTrackEventSampleToggle.getExperiment().getParam(event_id, 100).intValue();
        }

        // Only the first rate seen for each id is recorded and logged; later changes are still
        // returned but not logged.
        if(!sampleRecords.containsKey(event_id)) {
            sampleRecords.put(event_id, sampleRate);
            LogHelper.getInstance().printLog(String.format("event id: %s, sample:%d", event_id, sampleRate));
        }

        return sampleRate;
    }

    /**
     * 获取apollo TCN配置参数
     *
     * @return [0]：是否使用TCN，[1]：是否验证ifx版本
     */
    public static long[] getTCNParams() {
        IToggle tcnToggle = Apollo.getToggle("vdrsdk_enable_tcn");

        // Slots: [0] enable and [1] ifx_verify, both 0 when the toggle is off.
        long[] tcnParams = new long[2];
        tcnParams[0] = 0;
        tcnParams[1] = 0;

        if (tcnToggle.allow()) {
            tcnParams[0] = tcnToggle.getExperiment().getParam("enable", 0).intValue();
            tcnParams[1] = tcnToggle.getExperiment().getParam("ifx_verify", 0).intValue();
        }
        return tcnParams;
    }

    /**
     * 获取apollo TCN AB实验配置参数
     *
     * @return [0]：是否使用TCN，[1]：是否验证ifx版本
     */
    public static long[] getTCNParamsV2() {
        // Same layout as getTCNParams, read from a separate experiment toggle.
        IToggle tcnToggle = Apollo.getToggle("vdrsdk_enable_tcn_v2");

        long[] tcnParams = new long[2];
        tcnParams[0] = 0;
        tcnParams[1] = 0;

        if (tcnToggle.allow()) {
            tcnParams[0] = tcnToggle.getExperiment().getParam("enable", 0).intValue();
            tcnParams[1] = tcnToggle.getExperiment().getParam("ifx_verify", 0).intValue();
        }
        return tcnParams;
    }

    /** 获取TCN模型版本，ab实验
     * a_model : 使用老版本模型
     * b_model : 使用新TCN模型
     */
    public static String getTCNABModel() {
        IToggle tcnABModelToggle = Apollo.getToggle("vdrsdk_tcn_ab_model");
        // "a_model" is returned when the toggle is off or lacks model_version.
        String model_version_str = "a_model";
        if (tcnABModelToggle.allow()) {
            model_version_str = tcnABModelToggle.getExperiment().getParam("model_version", model_version_str);
            LogHelper.getInstance().printLog(String.format("vdrsdk tcn new model: %s", model_version_str));

        } else {
            LogHelper.getInstance().printLog(String.format("vdrsdk tcn old model"));
        }
        return model_version_str;
    }


    /**
     * 获取TCN版本控制开关，分号拼接不同的TCN算法版本
     */
    public static String getTcnVersionSelector() {
        IToggle tcnVersionToggle = Apollo.getToggle("vdrsdk_tcn_version_selector");
        // Stays empty unless the toggle supplies "version", which uses the semicolon list form
        // that getUseTCNVersion parses, such as "502;501".
        String model_version_str = "";
        if (tcnVersionToggle.allow()) {
            model_version_str = tcnVersionToggle.getExperiment().getParam("version", model_version_str);
            LogHelper.getInstance().printLog(String.format("vdrsdk apollo tcn version: %s", model_version_str));
        }
        return model_version_str;
    }


    /**
     * 全局加速度计和陀螺仪的频率
     */
    public static long getSensorMinFrequencyUS() {
        IToggle sensorFrequencyToggle = Apollo.getToggle("vdrsdk_sensor_frequency");

        //这里的-1表示默认不设置频率，使用sensor原始频率
        long frequencyUs = -1;
        if (sensorFrequencyToggle.allow()) {
            // -1 also results when the parameter is missing, so callers keep the sensor's own
            // rate.
            frequencyUs = sensorFrequencyToggle.getExperiment().getParam("min_frequency_us", -1L);
        }

        LogHelper.getInstance().printLog(String.format("vdrsdk_sensor_frequency min_frequency_us:" + frequencyUs));
        return frequencyUs;
    }


    /***
     * 是否使用老版本的so
     */
    public static boolean useOLDSO() {
        // Any version other than 1 selects the newer library; for example, 2 makes this return
        // false.
        int version = 1;  // 1:使用老的指定的so 2：aoe_vdr_v2p_O.so
        IToggle loc_sdk_version_toggle = Apollo.getToggle("loc_sdk_use_old_so");
        if (loc_sdk_version_toggle.allow()){
            version = loc_sdk_version_toggle.getExperiment().getParam("version", 1);
        }
        return version == 1 ? true : false;
    }
}
