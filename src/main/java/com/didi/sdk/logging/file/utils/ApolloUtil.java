/*
 * Reads Apollo feature toggles and experiment parameters, returning a caller-given default
 * whenever the toggle is missing or the lookup throws.
 */
package com.didi.sdk.logging.file.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {
  public static final String PARAM_LOGCAT_TOGGLE = "isLogcatOut";

  public static final String PARAM_PATHLIST = "pathList";

  public static final String TOGGLE_NAME = "android_the_one_logging_share_toggle";

  public static boolean getStatus(String toggleName){
    return getStatus(toggleName, false);
  }

  /**
   * When the toggle exists, its allow() answer wins; a null toggle or any exception falls through
   * to isDevToolsOpen.
   */
  public static boolean getStatus(String toggleName, boolean isDevToolsOpen){
    try {
      IToggle mToggle = Apollo.getToggle(toggleName);
      if (mToggle != null) {
        return mToggle.allow();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isDevToolsOpen;
  }

  /**
   * 获取apollo experiment中的param
   */
  public static <T> T getApolloExperimentParam(String toggleName, String paramName, T defaultValue) {
    try {
      // A null toggle or experiment throws in these chained calls, and the catch turns that into
      // defaultValue.
      IToggle toggle = Apollo.getToggle(toggleName);
      IExperiment experiment = toggle.getExperiment();
      return experiment.getParam(paramName, defaultValue);
    } catch (Exception e) {
      return defaultValue;
    }
  }
}
