/*
 * Contract for a Hummer page host: inject data, run JS from a URI or a string, and receive JS
 * notifications.
 */
package com.didi.payment.hummer.base;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

public interface IUPComBase {
    //对外setData方法，外部端可以降数据通过此方法传入hummer，在js种通过global.$mfe.get("DataMap")[key]获取对应数据。
    void injectData(Map<String, Object> map);

    void evaluateJs(Uri uri);

    void evaluateJs(String js);

    //处理js的消息
    void handleNotify(JSONObject object);
}
