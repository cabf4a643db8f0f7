/*
 * Wraps the secure keyboard view as a Hummer component so script code can read its result, clear
 * or submit input, set its client source and receive its input events. Every script method checks
 * that the native view exists and otherwise does nothing. The one exception is getCompleteResult,
 * which then returns an empty JSON object.
 */
package com.didi.didipay.hummer.view;

import android.content.Context;

import com.didi.didipay.pay.view.keyboard.DidipaySecurityKeyBoardView;
import com.didi.didipay.pay.view.keyboard.KeyboardCallback;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.d;
import com.google.gson.Gson;

import java.util.HashMap;

@com.didi.hummer.annotation.Component
public class DidiPayHummerSecurityKeyBoardView extends d<DidipaySecurityKeyBoardView> {

    public DidiPayHummerSecurityKeyBoardView(HummerContext hummerContext, JSValue jsEngine, String viewId) {
        super(hummerContext, jsEngine, viewId);
    }

    @Override
    protected DidipaySecurityKeyBoardView createViewInstance(Context context) {
        // Created with a null attribute set, as for a view built in code rather than from layout.
        return new DidipaySecurityKeyBoardView(context, null);
    }

    @JsMethod
    public String getCompleteResult() {
        if (getView() != null) {
            // The keyboard's result map is serialized with Gson so the script receives it as a
            // JSON string.
            HashMap<String, Object> resultMap = getView().getCompleteResult();
            return new Gson().toJson(resultMap);
        }

        return "{}";
    }

    @JsMethod
    public void clear() {
        if (getView() != null) {
            getView().clearInput();
        }
    }

    @JsMethod
    public void refresh() {
        if (getView() != null) {
            // The script-facing name refresh triggers submitInput on the view.
            getView().submitInput();
        }
    }

    @JsMethod
    public void setClientSource(String source) {
        if (getView() != null) {
            getView().setClientSource(source);
        }
    }

    @JsMethod
    public void setCallback(final com.didi.hummer.core.engine.JSCallback onDigitInputCallback, final com.didi.hummer.core.engine.JSCallback onDeleteCallback, final com.didi.hummer.core.engine.JSCallback onFinishCallback, final com.didi.hummer.core.engine.JSCallback onErrorCallback) {
        if (getView() != null) {
            // Each keyboard event is forwarded to the matching script callback only when that
            // callback was passed, and onError also passes the error code and message. When the
            // view does not exist yet the callbacks are not stored, so the script must call again
            // once it does.
            com.didi.didipay.pay.view.keyboard.KeyboardCallback callback = new KeyboardCallback() {
                @Override
                public void onDigitInput() {
                    if (onDigitInputCallback != null) {
                        onDigitInputCallback.call();
                    }
                }

                @Override
                public void delete() {
                    if (onDeleteCallback != null) {
                        onDeleteCallback.call();
                    }
                }

                @Override
                public void onFinish() {
                    if (onFinishCallback != null) {
                        onFinishCallback.call();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (onErrorCallback != null) {
                        onErrorCallback.call(errorCode, errorMsg);
                    }
                }
            };
            getView().setCallback(callback);
        }
    }
}
