/*
 * Singleton that sends two evaluation requests through HttpManager. One fetches evaluation content
 * for a city and order, and the other submits the selected labels with free text for an order.
 * Each result goes to an optional Callback, and onFail maps to onError with the same code and
 * message. Labels are turned into a JSON array string before they are submitted.
 */
package com.quavinex.blackhorse.biz.report;

import android.content.Context;
import android.util.Log;

import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.quavinex.blackhorse.data.report.EvaluateContentReq;
import com.quavinex.blackhorse.data.report.EvaluateContentRsp;
import com.quavinex.blackhorse.data.report.EvaluateLabel;
import com.quavinex.blackhorse.data.report.SubmitEvaluateReq;
import com.quavinex.blackhorse.data.report.SubmitEvaluateRsp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateManager {

    private static class Holder {
        static EvaluateManager INSTANCE = new EvaluateManager();
    }

    public static EvaluateManager getInstance() {
        return Holder.INSTANCE;
    }

    private EvaluateManager() {
    }

    public void requestEvaluateContent(Context context, int cityId, long orderId, final Callback<EvaluateContentRsp> callback) {

        EvaluateContentReq req = new EvaluateContentReq();
        req.cityId = cityId;
        req.orderId = orderId;
        HttpManager.getInstance().request(req, new HttpCallback<EvaluateContentRsp>() {
            @Override
            public void onSuccess(EvaluateContentRsp evaluateContentRsp) {
                // A null callback is allowed; the response is then dropped.
                if (callback != null) {
                    callback.onSuccess(evaluateContentRsp);
                }
            }

            @Override
            public void onFail(int i, String s) {
                if (callback != null) {
                    callback.onError(i,s);
                }
            }
        });
    }

    public void submitEvaluate(Context context, long orderId, List<EvaluateLabel> labels, String writeContent, final Callback<SubmitEvaluateRsp> callback) {

        SubmitEvaluateReq req = new SubmitEvaluateReq();
        req.orderId = orderId;
        // 将选中的标签结果解析成JSON字符串
        req.labels = buildLabelsJson(labels);
        req.writeContent  = writeContent;
        HttpManager.getInstance().request(req, new HttpCallback<SubmitEvaluateRsp>() {
            @Override
            public void onSuccess(SubmitEvaluateRsp submitEvaluateRsp) {
                if (callback != null) {
                    callback.onSuccess(submitEvaluateRsp);
                }
            }

            @Override
            public void onFail(int i, String s) {
                if (callback != null) {
                    callback.onError(i,s);
                }
            }
        });
    }

    /**
     * Returns "[]" for null or empty input. Otherwise each label becomes an object with id, type
     * and name, plus labelType when it is not -1, appended in list order.
     */
    private String buildLabelsJson(List<EvaluateLabel> labels) {
        if (labels == null || labels.size() == 0) {
            return "[]";
        }
        JSONArray array = new JSONArray();
        for (EvaluateLabel label : labels) {
            try {
                JSONObject object = new JSONObject();
                object.put("id", label.id);
                object.put("type", label.type);
                // A labelType of -1 leaves the key out instead of sending -1, so such a label
                // yields an object with only id, type and name.
                if (label.labelType != -1) {
                    object.put("labelType", label.labelType);
                }
                object.put("name",label.name);
                array.put(object);
            } catch (JSONException exception) {
                Log.e("EvaluateManager","json create error");
            }
        }
        return array.toString();
    }

    public interface Callback<T> {
        void onSuccess(T t);

        void onError(int errno, String errmsg);
    }

}
