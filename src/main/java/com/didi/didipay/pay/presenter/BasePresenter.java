/*
 * Base for presenters that drive a view, reach their Activity through a PresenterHost, and pass
 * results and events up to a PresenterListener. The host supplies the Activity for getContext and
 * for launching activities; without a host both do nothing. openWebPage builds the web page
 * parameters from the current pay task. It merges values given through setExtInfo into the pay
 * params' ext map, appends those values and the UTM fields to the URL, and starts the web
 * activity.
 */
package com.didi.didipay.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.presenter.impl.PresenterManager;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.view.DidipayViewProvider;
import com.didi.didipay.web.DidipayWebActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter<V extends DidipayViewProvider> {
    private PresenterHost host;
    /**
     * Receives forwarded results and events; while it is null, forwardResult and forwardEvent drop
     * them.
     */
    protected PresenterListener listener;

    protected V view;
    /** The same view as {@code view}, under the name the password presenters read. */
    protected V mView;
    /**
     * Pending values from setExtInfo, set back to null once a web page has merged them.
     */
    private Map<String, String> extInfo;

    public void setListener(PresenterListener listener) {
        this.listener = listener;
    }

    /**
     * The PresenterManager is stored as the PresenterHost that getContext and
     * startActivityForResult read.
     */
    public void setHost(PresenterManager host) {
        this.host = host;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onStart();

    public abstract void onStop();

    public void onDestroy() {

    }

    public void update(Object object) {

    }

    /**
     * Keeps view and mView pointing at the same object; set views only through here so the two
     * names stay in step.
     */
    public void setView(V view) {
        this.view = view;
        this.mView = view;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        if (host != null) {
            return host.getContext();
        }

        return null;
    }

    protected void forwardResult(BasePresenter presenter, int requestCode, int resultCode,
                                 Intent data, boolean finish) {
        if (listener != null) {
            listener.onResult(presenter, requestCode, resultCode, data, finish);
        }
    }

    protected void forwardEvent(BasePresenter presenter, int eventCode, Object object) {
        if (listener != null) {
            listener.onEvent(presenter, eventCode, object);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // Both the host and its Activity must be present; otherwise the launch is skipped without
        // any notice.
        if (host != null && host.getContext() != null) {
            host.getContext().startActivityForResult(intent, requestCode);
        }
    }

    protected void openWebPage(Activity activity, String url, int requestCode) {
        DidipayPageSDK.addEmptyCallBack();
        DidipayWebParams webParams = new DidipayWebParams();
        // WebActivity构建时候带上集成方ext_info
        Map<String, String> extInfo = null;
        if (DidipayTask.getInstance().getPayParams() != null) {
            extInfo = DidipayTask.getInstance().getPayParams().extInfo;
        }
        // If the pay params have no extInfo, mergeExtInfo returns a new map holding the setExtInfo
        // values.
        extInfo = mergeExtInfo(extInfo);
        if (null != extInfo) {
            webParams.extInfo = extInfo;
        }
        webParams.url = DidipayUrlUtils.appendParams(url, extInfo);
        webParams.url = appendUtmParams(webParams.url);
        // The hybrid engine is initialised with the calling Activity before the web activity is
        // started.
        com.didi.onehybrid.FusionEngine.init(activity);
        // 跳转webActivity
        Intent intent = new Intent();
        intent.putExtra("didipay_extra_key_model", webParams);
        intent.setClass(activity, DidipayWebActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 合并通过setExtInfo设置的额外参数。
     *
     * @param extInfo 基础ext信息。
     * @return extInfo, or a new map when extInfo is null and there are setExtInfo values to merge.
     */
    private Map<String, String> mergeExtInfo(Map<String, String> extInfo) {
        if (this.extInfo == null) {
            return extInfo;
        }

        // When the pay params carry an ext map, putAll writes into that same map, so the merged
        // values stay in the pay params. On a key clash the setExtInfo value wins.
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        extInfo.putAll(this.extInfo);
        // Clearing here makes the pending values apply to one web page only; the next openWebPage
        // finds no pending values.
        this.extInfo = null;
        return extInfo;
    }

    /**
     * 给Presenter设置参数。
     *
     * @param params 参数。
     */
    public void setExtInfo(Map<String, String> params) {
        this.extInfo = params;
    }

    private String appendUtmParams(String url) {
        if (TextUtils.isEmpty(url) || DidipayTask.getInstance().getPayParams() == null) {
            return url;
        }

        DDPSDKPayParams params = DidipayTask.getInstance().getPayParams();
        StringBuilder builder = new StringBuilder(url);
        // Separator choice: "a?b=1" gets "&" and becomes "a?b=1&utmSource=...", while "a?" gets
        // nothing added and becomes "a?utmSource=...".
        if (!url.contains("?")) {
            builder.append("?");
        }

        if (!url.endsWith("?")) {
            builder.append("&");
        }

        DidipayUtmInfo utmInfo = params.getUtmInfo();
        // Without UTM info only the separator is appended.
        if (utmInfo != null) {
            builder.append("utmSource=");
            builder.append(utmInfo.getApp());

            builder.append("&utmMedium=");
            builder.append(utmInfo.getScene());

            builder.append("&utmCampaign=");
            builder.append(utmInfo.getChannel());

            builder.append("&channelId=");
            builder.append(utmInfo.getChannelId());
        }

        return builder.toString();
    }
}
