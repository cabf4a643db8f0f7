/*
 * Fills the SMS code boxes of a login screen for automated tests. inputSmsCode reads the phone
 * number shown in the "tv_phone" view and drops its first space-separated token. It takes the
 * appid from the request data recorded by PassPort, with -1 when there is none.
 * setSmsCodeLayOutText then asks a code query service through ScriptApi for the code. The reply
 * arrives in an asynchronous callback, which writes one character of the returned code into each
 * EditText of the "login_unify_code_input" layout. Errors at each stage are logged through TrLog
 * and swallowed.
 */
package com.didi.tr.at;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.tr.common.RUtil;
import com.didi.tr.common.ScriptApi;
import com.didi.tr.common.TrLog;
import com.didi.tr.validator.interceptor.PassPort;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeAt {

    private static String requestData;

    public static void inputCaptureCode(View view){

    }


    public static void inputSmsCode(View view) {

        try {
            // Resolves the id from the resource name through RUtil, not from a compile-time R
            // constant.
            int id = RUtil.getIdId(view.getContext(), "tv_phone");
            TextView tvPhone = view.findViewById(id);
            String phone = tvPhone.getText().toString();
            TrLog.d("phone = " + phone);
            // Example: "+86 123 4567" splits into "+86", "123", "4567"; index 0 is skipped and the
            // rest joins to "1234567". Text with no space gives an empty string.
            String[] phoneSplit = phone.split(" ");
            StringBuilder phoneSB = new StringBuilder();
            for (int n = 1; n < phoneSplit.length; n++) {
                phoneSB.append(phoneSplit[n]);
            }
            // getAppID returns -1 when no request data was recorded, or when that data has no
            // usable appid.
            setSmsCodeLayOutText(view, phoneSB.toString(), getAppID());

        } catch (Exception e) {
            TrLog.d(String.format("################inputSmsCode err: %s", e.getMessage()));
        }
    }


    public static void setSmsCodeLayOutText(final View view, String phone, int appId) {
        final Context context = view.getContext();
        int codeLayoutId = RUtil.getIdId(context, "login_unify_code_input");
        // Expects the layout's first child to be a LinearLayout whose children each wrap one
        // EditText at index 0. Any exception thrown here goes to the catch in inputSmsCode.
        final LinearLayout codeLayoutReal =
                (LinearLayout) ((LinearLayout) view.findViewById(codeLayoutId)).getChildAt(0);
        try {
            // Base URL of the code query service, built up piece by piece.
            StringBuilder builder = new StringBuilder("http://");
            builder.append("203.0.");
            builder.append("113.59");
            builder.append(":8000");
            RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
            ScriptApi queryList = rpcServiceFactory.newRpcService(ScriptApi.class, builder.toString());
            // The request fields are serialized to one JSON string and sent under the single
            // parameter "q".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("caller_id", "passport-test");
            jsonObject.put("cell", phone);
            jsonObject.put("country_calling_code", "+86");
            jsonObject.put("operator", "test");
            jsonObject.put("appid", appId);
            Map<String, Object> params = new HashMap<>();
            params.put("q", jsonObject.toString());
            // Asynchronous: the boxes are filled later in the callback, which is why
            // codeLayoutReal is captured as final.
            queryList.querySmsCode(params, new RpcService.Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        TrLog.d(String.format("################querySmsCode res: %s", s));
                        JSONObject jsonObject1 = new JSONObject(s);
                        // getString throws if "data" is missing, which lands in the catch below
                        // without filling any box.
                        String data = jsonObject1.getString("data");
                        for (int i = 0; i < codeLayoutReal.getChildCount(); i++) {
                            LinearLayout childAt = (LinearLayout) codeLayoutReal.getChildAt(i);
                            EditText codeEdit = (EditText) childAt.getChildAt(0);
                            // One character per box. For code "4821" and four boxes, box i
                            // receives data.substring(i, i + 1). If the code is shorter than the
                            // box count, substring throws, and the boxes filled so far keep their
                            // text.
                            String subData = data.substring(i, i + 1);
                            codeEdit.setText(subData);
                        }
                    } catch (Exception e) {
                        TrLog.d(String.format("################querySmsCode onSuccess error: %s", e.getMessage()));
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    TrLog.d(String.format("################querySmsCode onFailure: %s", e.getMessage()));
                }
            });
        } catch (JSONException e) {
            // Only the put calls above throw this; a failed request is reported to onFailure
            // instead.
            TrLog.d(String.format("################querySmsCode JSONException: %s", e.getMessage()));
        }
    }

    public static int getAppID() {
        int appid = -1;
        // The recorded SMS code request body is parsed as JSON. Its "appid" is reused so that the
        // query names the same app.
        String smsCodeReqData = PassPort.getInstance().getSmsCodeReqData();
        if (smsCodeReqData != null) {
            try {
                JSONObject object = new JSONObject(smsCodeReqData);
                appid = object.getInt("appid");
            } catch (JSONException e) {
                TrLog.d(String.format("【SmsCodeAt getAppID JSONException】: %s", e.getMessage()));
            }
        }
        return appid;
    }


}
