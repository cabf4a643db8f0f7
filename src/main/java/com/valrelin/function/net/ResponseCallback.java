/*
 * HttpHelper reports errors through onResult and successful 2xx JSON, with header maps, through
 * onResultWithArgs.
 */
package com.valrelin.function.net;

import org.json.JSONObject;

public interface ResponseCallback {

    void onResult(JSONObject response);

    void onResultWithArgs(JSONObject response, Object... args);

}
