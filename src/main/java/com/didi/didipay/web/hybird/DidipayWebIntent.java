/*
 * Web page proxy that gives pages a closePage function. Calling it sets RESULT_OK with
 * close_page_code and, when the page passes one, the JSON result as a string under result_data,
 * then finishes the attached activity.
 */
package com.didi.didipay.web.hybird;

import android.app.Activity;
import android.content.Intent;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.WebJsBridge;

import java.util.HashMap;

import org.json.JSONObject;

public class DidipayWebIntent extends AbsPlatformWebPageProxy {

    private Activity mActivity; //当前Activity
    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public HashMap<String, WebJsBridge.JsFunction> getJsFunctions() {
        HashMap<String, WebJsBridge.JsFunction> jsFunctions = new HashMap<String, WebJsBridge.JsFunction>();
        jsFunctions.put("closePage", new ClosePageFunction());
        return jsFunctions;
    }

    public void onFinish() {

    }

    class ClosePageFunction implements WebJsBridge.JsFunction {

        @Override
        public void onCall(String s, JSONObject jsonObject) {
            finishWithResult(jsonObject);
        }
    }

    /**
     * onAttach must run before closePage is called, because mActivity is used here without a null
     * check.
     */
    private void finishWithResult(JSONObject resultObject) {
        Intent intent = new Intent();
        intent.putExtra("close_page_code", 10001);
        if (resultObject != null) {
            intent.putExtra("result_data", resultObject.toString());
        }
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
}
