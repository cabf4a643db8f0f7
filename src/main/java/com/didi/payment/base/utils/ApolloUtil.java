/*
 * Static helpers that read Apollo feature toggles and their experiment parameters, then turn them
 * into booleans, numbers, strings or millisecond durations. Each lookup fetches the toggle by
 * name, usually checks allow(), and only then reads a parameter from the toggle's experiment. What
 * comes back when the toggle is off differs from method to method. The named getters near the end
 * hard-code toggle and parameter names and delegate to the generic readers.
 */
package com.didi.payment.base.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {

    public static boolean getStatus(String sekiroName) {
        return getStatus(sekiroName, false);
    }

    public static boolean getStatus(String key, boolean defaultFlag) {
        IToggle toggle = Apollo.getToggle(key, defaultFlag);
        return toggle.allow();
    }

    /**
     * Returns true only when the toggle allows and the integer parameter, read with defaultNum as
     * its fallback, equals exactNum. A disallowed toggle gives false.
     */
    public static boolean getApolloExperimentBoolean(String toggleName, String paramName, int defaultNum, int exactNum) {

        IToggle mToggle = Apollo.getToggle(toggleName);

        if (mToggle.allow()) {

            IExperiment experiment = mToggle.getExperiment();

            int temp = experiment.getParam(paramName, defaultNum);

            return (temp == exactNum);
        }

        return false;
    }

    /**
     * Returns null, not defaultNum, when the toggle does not allow.
     */
    public static String getApolloExperimentValue(String toggleName, String paramName, String defaultNum) {

        IToggle mToggle = Apollo.getToggle(toggleName);

        if (mToggle.allow()) {

            IExperiment experiment = mToggle.getExperiment();

            String temp = experiment.getParam(paramName, defaultNum);

            return temp;
        }

        return null;
    }

    /**
     * Checks the toggle for null before calling allow(). A missing or disallowed toggle yields -1
     * rather than defaultNum.
     */
    public static int getApolloExperimentIntValue(String toggleName, String paramName, int defaultNum) {

        IToggle mToggle = Apollo.getToggle(toggleName);

        if (mToggle != null && mToggle.allow()) {

            IExperiment experiment = mToggle.getExperiment();

            int temp = experiment.getParam(paramName, defaultNum);

            return temp;
        }

        return -1;
    }

    /**
     * Same lookup as the String overload above, but with a null check on the toggle. It returns
     * null when the toggle is missing or disallowed.
     */
    public static String getApolloExperimentStringValue(String toggleName, String paramName, String defaultNum) {
        IToggle mToggle = Apollo.getToggle(toggleName);
        if (mToggle != null && mToggle.allow()) {

            IExperiment experiment = mToggle.getExperiment();

            String temp = experiment.getParam(paramName, defaultNum);

            return temp;
        }
        return null;
    }

    /**
     * Reads the parameter without consulting allow(), taking it from whatever experiment the
     * toggle returns. T is inferred from defaultValue.
     */
    public static <T> T getApolloExperimentParam(String toggleName, String experimentName, T defaultValue) {
        IToggle toggle = Apollo.getToggle(toggleName);
        IExperiment expt = toggle.getExperiment();
        return expt.getParam(experimentName, defaultValue);
    }

    /**
     *
     * 评价引导关闭的时间
     *
     * */
    public static int getAutoCloseTimeOnEvaluated() {
        // The generic call infers Integer from the default 5 and auto-unboxes the result to int.
        int closeTime = getApolloExperimentParam("app_flier_autoclose_evaluate_toggle", "close_time", 5);
        return closeTime;
    }

    /**
     * This int overload falls back to defaultNum, not -1, when the toggle does not allow.
     */
    public static int getApolloExperimentValue(String toggleName, String paramName, int defaultNum) {

        IToggle mToggle = Apollo.getToggle(toggleName);

        if (mToggle.allow()) {

            IExperiment experiment = mToggle.getExperiment();

            int temp = experiment.getParam(paramName, defaultNum);

            return temp;
        }

        return defaultNum;
    }

    /**
     * 获取预约需要上报的时机时间
     *
     * @return 满足预约需要上报的时机的毫秒数
     */
    public static int getApolloBookingSctxMarkTime() {
        int result = 15;
        // The value is treated as minutes, so the default 15 becomes 15 * 60 * 1000 = 900000 ms.
        // Because the arithmetic is int, values above 35791 minutes overflow.
        int second = ApolloUtil.getApolloExperimentValue("sctx_booking_mark", "time", result);
        return  second * 60 * 1000;
    }

    /**
     * xPanel是否开启
     */
    public static boolean getTripFinishXPanelValue(String name, String key) {
        // An off toggle gives the default 0, so only a parameter equal to 1 yields true.
        int result = ApolloUtil.getApolloExperimentValue(name, key, 0);
        return result == 1;
    }

    // 注意：apollo个人身份信息保护方案，这样获取的信息也不做任何加密和特殊处理
    public static String getPhoneProtectTitle(String name, String key) {
        // This call resolves to the String overload, so a disallowed toggle returns null rather
        // than the empty default.
        return ApolloUtil.getApolloExperimentValue(name, key, "");
    }

    // 注意：apollo个人身份信息保护方案，这样获取的信息也不做任何加密和特殊处理
    public static String getPhoneProtectMessage(String name, String key) {
        return ApolloUtil.getApolloExperimentValue(name, key, "");
    }

    // 注意：apollo个人身份信息保护方案，这样获取的信息也不做任何加密和特殊处理
    public static String getPhoneProtectCall(String name, String key) {
        return ApolloUtil.getApolloExperimentValue(name, key, "");
    }

    public static int getBackgroundSctxTime() {
        // Converts minutes to milliseconds, so the default 30 gives 1800000 ms.
        int minute = ApolloUtil.getApolloExperimentValue("outside_floating_window_new", "background_time", 30);
        return  minute * 60 * 1000;
    }
}
