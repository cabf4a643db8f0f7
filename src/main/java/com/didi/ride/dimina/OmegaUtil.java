/*
 * Decides from a remote config value whether reporting may go ahead, and returns false while the
 * container is not yet initialised.
 */
package com.didi.ride.dimina;

import android.text.TextUtils;

import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.secondparty.util.ApolloUtil;
import com.didi.dimina.container.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmegaUtil {

  public static boolean canOmegaReport() {
    try {
      if (!Dimina.isInit()) {
        LogUtil.iRelease("OmegaUtil", "false, not init");
        return false;
      }
      // The white_list value is read with an empty default, so a missing config ends in false
      // below.
      String whiteList = ApolloUtil.getApolloValue("dimina_network_fix_toggle", "white_list", "");
      LogUtil.iRelease("OmegaUtil", "needFix dimina_network_fix_toggle whiteList=" + whiteList);
      if (TextUtils.isEmpty(whiteList)) {
        LogUtil.iRelease("OmegaUtil", "false needFix whiteList is empty");
        return false;
      }
      // Two keywords short-circuit before any parsing: all returns true and close returns false;
      // any other value must be a JSON array.
      if ("all".equals(whiteList)) {
        LogUtil.iRelease("OmegaUtil", "true needFix whiteList is all");
        return true;
      }
      if ("close".equals(whiteList)) {
        LogUtil.iRelease("OmegaUtil", "false needFix whiteList is close");
        return false;
      }
      // For example, [{"host":"omgup.example"}] returns true on the first match, while entries
      // that are not objects or have no host compare as empty and are skipped.
      JSONArray jsonArray = new JSONArray(whiteList);
      int len = jsonArray.length();
      for (int i = 0; i < len; i++) {
        JSONObject jsonObject = jsonArray.optJSONObject(i);
        String host = jsonObject == null ? "" : jsonObject.optString("host", "");
        if ("omgup.example".equals(host)) {
          return true;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return false;
    }
    LogUtil.i("needFix false");
    return false;
  }

}
