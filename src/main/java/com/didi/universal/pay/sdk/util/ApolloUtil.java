package com.didi.universal.pay.sdk.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Thin wrappers over Apollo toggles and experiment parameters; methods differ in whether they
 * null-check the toggle and in what they return when it is off.
 */
public class ApolloUtil {

    public static boolean getStatus(String toggleKey) {

        return getStatus(toggleKey, false);
    }

    public static boolean getStatus(String toggleKey, boolean isDefault) {

        // isDefault is the fallback state passed to Apollo; the result is whatever allow()
        // reports.
        IToggle toggle =
                Apollo.getToggle(toggleKey, isDefault);
        return toggle.allow();
    }

    /**
     * Checks whether an Apollo experiment parameter equals the expected value.
     * @param toggleKey       Apollo toggle key
     * @param experimentKey   experiment parameter key
     * @param exactExperimentValue  expected parameter value
     * @return               true if the toggle is on and the parameter equals exactExperimentValue, otherwise false
     */
    public static boolean getApolloExperimentBoolean(String toggleKey,
                                                     String experimentKey,
                                                     int defaultExperimentValue,
                                                     int exactExperimentValue) {
        // The toggle is not null-checked here, unlike the int/String value readers below.
        IToggle mToggle = Apollo.getToggle(toggleKey);
        if (mToggle.allow()) {
            IExperiment mExp = mToggle.getExperiment();
            // When the parameter is absent, defaultExperimentValue is compared, so passing equal
            // default and exact values makes a missing parameter count as a match.
            int value = mExp.getParam(experimentKey, defaultExperimentValue);
            return (value == exactExperimentValue);
        }
        return false;
    }

    // Returns null when the toggle is off
    public static String getApolloExperimentValue(String toggleKey,
                                                     String experimentKey,
                                                     String defaultExperimentValue) {
        IToggle mToggle = Apollo.getToggle(toggleKey);
        if (mToggle.allow()) {
            IExperiment mExp = mToggle.getExperiment();
            String value = mExp.getParam(experimentKey, defaultExperimentValue);
            return value;
        }
        // Callers must handle null; the string default is only used when the toggle is on.
        return null;
    }

    // Returns -1 when the toggle is missing or off
    public static int getApolloExperimentIntValue(String toggleKey,
                                                     String experimentKey,
                                                     int defaultExperimentValue) {
        IToggle mToggle = Apollo.getToggle(toggleKey);
        if (mToggle != null && mToggle.allow()) {
            IExperiment mExp = mToggle.getExperiment();
            int value = mExp.getParam(experimentKey, defaultExperimentValue);
            return value;
        }
        // -1 is indistinguishable from a configured value of -1, so callers should not use -1 as a
        // real setting.
        return -1;
    }

    // Returns null when the toggle is missing or off
    public static String getApolloExperimentStringValue(String toggleKey,
                                                      String paramKey,
                                                      String defaultExperimentValue) {
        IToggle mToggle = Apollo.getToggle(toggleKey);
        if (mToggle != null && mToggle.allow()) {
            IExperiment mExp = mToggle.getExperiment();
            String value = mExp.getParam(paramKey, defaultExperimentValue);
            return value;
        }
        return null;
    }

    // Reads the parameter regardless of the toggle state
    public static <T> T getApolloExperimentParam(String key, String name, T defaultValue) {
        IToggle toggle = Apollo.getToggle(key);
        // The toggle's allow() is never consulted, so an off toggle still yields its experiment
        // parameter or the default.
        IExperiment expt = toggle.getExperiment();
        T o = expt.getParam(name, defaultValue);
        return o;
    }

    /**
     * Auto-close time after evaluation.
     *
     * @return close time
     */
    public static int getAutoCloseTimeOnEvaluated() {

        // The default of 5 applies when the parameter is missing; the unit is whatever callers of
        // this method assume.
        int closeTime = getApolloExperimentParam("app_flier_autoclose_evaluate_toggle",
                "close_time", 5);
        return closeTime;
    }

    /**
     * Reads an int experiment parameter.
     * @param toggleKey       Apollo toggle key
     * @param experimentKey   experiment parameter key
     * @param defaultExperimentValue  value used when the toggle is off or the parameter is missing
     * @return               the parameter value, or defaultExperimentValue when the toggle is off
     */
    public static int getApolloExperimentValue(String toggleKey,
                                                  String experimentKey,
                                                  int defaultExperimentValue) {
        IToggle mToggle = Apollo.getToggle(toggleKey);

        if (mToggle.allow()) {
            IExperiment mExp = mToggle.getExperiment();

            return mExp.getParam(experimentKey, defaultExperimentValue);
        }
        // Unlike the other readers, an off toggle returns the caller's default rather than a
        // sentinel.
        return defaultExperimentValue;
    }

    /**
     * @return      booking mark time in milliseconds, configured in minutes
     */
    public static int getApolloBookingSctxMarkTime() {
        int min = getApolloExperimentValue("sctx_booking_mark", "time", 15);

        // Minutes to milliseconds, e.g. the default 15 gives 15 * 60 * 1000 = 900000.
        return min * 60 * 1000;
    }

    public static boolean getTripFinishXPanelValue(String toggleKey, String experimentKey) {
        // Only a configured value of exactly 1 counts as true; missing or off gives 0, hence
        // false.
        return getApolloExperimentValue(toggleKey, experimentKey,0) == 1;
    }

    public static String getPhoneProtectTitle(String toggleKey, String experimentKey) {
        // These resolve to the String overload, so an off toggle returns null, not the empty
        // default.
        return getApolloExperimentValue(toggleKey, experimentKey,"");
    }

    public static String getPhoneProtectMessage(String toggleKey, String experimentKey) {
        return getApolloExperimentValue(toggleKey, experimentKey,"");
    }

    public static String getPhoneProtectCall(String toggleKey, String experimentKey) {
        return getApolloExperimentValue(toggleKey, experimentKey,"");
    }


    /**
     * @return      background time in milliseconds, configured in minutes
     */
    public static int getBackgroundSctxTime() {
        // Default 30 minutes gives 30 * 60 * 1000 = 1800000 ms.
        int min = getApolloExperimentValue("outside_floating_window_new", "background_time", 30);
        return min * 60 * 1000;

    }
}
