/*
 * Lets script code make a backend API call. The JSON message gives the API name, its parameters
 * and an optional enabled flag, and it is wrapped in a DynamicRequest whose KopApi description is
 * built on the spot from those values. The request goes to the shared KOP service, and the result
 * reaches the script later through the success or failure callback.
 */
package com.didi.ride.hummer.bridge;

import android.annotation.SuppressLint;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.DynamicRequest;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.utils.JsonUtil;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.util.Map;

@Component(a = "HMKopManager")
public class HMKopManager {

    @SuppressLint("CheckResult")
    @JsMethod(a = "request")
    public void pickImage(String message, JSCallback successCb, JSCallback failedCb) {
        // request is final so the anonymous request and API description can still read it when the
        // service later asks for the API name, the parameters and the enabled flag.
        final Request request = JsonUtil.fromJson(message, Request.class);
        // Describes the API call from the request sent by JS
        DynamicRequest<JsonObject> req = new DynamicRequest<JsonObject>() {
            @Override
            public KopApi getApiInfo() {
                // The API as the script names it; the old annotation's domain is the product and
                // its required flag the login requirement.
                return new KopApi() {
                    @Override
                    public Class<? extends Annotation> annotationType() {
                        return KopApi.class;
                    }

                    @Override
                    public String product() {
                        return "ofo";
                    }

                    @Override
                    public boolean enabled() {
                        // A missing extra block counts as enabled; otherwise the script's
                        // extra.enabled value decides.
                        return request.extra == null || request.extra.enabled;
                    }

                    @Override
                    public String api() {
                        return request.api;
                    }

                    // The version, encryption, signing and login settings are fixed for every
                    // script call; only the API name, the parameters and the enabled flag come
                    // from the script.
                    @Override
                    public String version() {
                        return "1.0.0";
                    }

                    @Override
                    public boolean encrypted() {
                        return false;
                    }

                    @Override
                    public boolean needSign() {
                        return false;
                    }

                    @Override
                    public boolean needLogin() {
                        return true;
                    }
                };
            }

            @Override
            public Map<String, Object> getParams() {
                // The parameter map is passed on exactly as parsed from the JSON message.
                return request.params;
            }
        };
        AmmoxBizService.getKopService().request(req, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // If handing the result to the script throws, the script gets failedCb with code
                // -1 instead, so it still sees exactly one outcome.
                try {
                    if (successCb != null) {
                        successCb.a(jsonObject);
                    }
                } catch (Exception e) {
                    if (failedCb != null) {
                        failedCb.a(-1, "json parse failed");
                    }
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (failedCb != null) {
                    // The service's numeric code is passed to the script as a string, whereas the
                    // -1 above is passed as a number.
                    failedCb.a(code + "", error);
                }
            }
        });

    }

    /**
     * Expected JSON shape: api names the endpoint, params becomes the request parameters, and
     * extra is optional.
     */
    @SuppressWarnings("unused")
    public class Request {
        public String api;
        public Map<String, Object> params;
        public Extra extra;
    }

    public class Extra {
        public boolean enabled = true;
    }
}
