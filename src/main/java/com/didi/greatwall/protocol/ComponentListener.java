/*
 * Callback a component uses to report completion: a status code constant plus a JSON result.
 */
package com.didi.greatwall.protocol;

import org.json.JSONObject;

public interface ComponentListener {

    int SUCCESS = 0;
    int FAIL = 1;
    int STOP = 2;
    int NEUTRAL = 3;

    int REQUEST_ERROR = 4;


    void onFinish(int code, JSONObject rs);

}
