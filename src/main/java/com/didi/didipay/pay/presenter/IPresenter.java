/*
 * Base class for presenters that bind to a view, reach an Activity through a parent group and
 * forward navigation to a route callback. Lifecycle hooks are either abstract or empty defaults
 * for subclasses to override. gotoH5Activity opens the web activity. It merges the pay params'
 * extInfo with a one-shot extra map, appends the result to the URL, adds UTM query fields and
 * starts the activity for a result.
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
import com.didi.didipay.pay.presenter.impl.PresenterGroup;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.view.IPayBaseView;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.onehybrid.FusionEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class IPresenter<V extends IPayBaseView> {

    /**
     * Source of the Activity; while unset, getContext returns null and startActivityForResult does
     * nothing.
     */
    private IPresenterGroup mParent;

    protected IRouteCallBack mRouteCallBack;

    public void setRouteCallBack(IRouteCallBack routeCallBack) {
        this.mRouteCallBack = routeCallBack;
    }

    abstract public void onCreate();

    abstract public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onRestart() {
    }

    public void onStop() {
    }

    abstract public void onDestroy();

    public void onResume() {
    }

    protected V mView;

    public void setParent(PresenterGroup parent) {
        mParent = parent;
    }

    public void setView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public Context getContext() {
        if (mParent != null) {
            return mParent.getContext();
        }
        return null;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (mParent != null && mParent.getContext() != null) {
            mParent.getContext().startActivityForResult(intent, requestCode);
        }
    }

    public void update(Object obj) {
    }

    //返回主页
    protected void onMainBack(IPresenter fragment, int requestCode, int resultCode, Intent intent,boolean isFinish) {
        // Navigation is dropped without notice when no route callback has been set.
        if (mRouteCallBack != null) {
            mRouteCallBack.onMainBack(fragment, requestCode, resultCode, intent,isFinish);
        }
    }

    protected void onNewPresenter(IPresenter fragment, int requestCode, Object obj) {
        if (mRouteCallBack != null) {
            mRouteCallBack.onNewPresenter(fragment, requestCode, obj);
        }
    }

    public void onBackPressed() {
    }

    /**
     * 跳转H5页面
     *
     * @param url
     */
    protected void gotoH5Activity(Activity act, String url, int requestCode) {
        DidipayPageSDK.addEmptyCallBack();
        DidipayWebParams params = new DidipayWebParams();

            // extInfo can be the pay params' own map, so addExtInfo's putAll writes the extra
            // entries into that same map, not into a copy.
            Map<String,String> extInfo = null;
            if (DidipayTask.getInstance().getPayParams() != null){
               extInfo = DidipayTask.getInstance().getPayParams().extInfo;
            }
            extInfo = addExtInfo(extInfo);
            if (extInfo != null){
                params.extInfo = extInfo;
            }
            // The merged map goes both into the URL as parameters and into params.extInfo, and
            // resolveURL then adds the UTM fields.
            url = DidipayUrlUtils.appendParams(url,extInfo);
            params.url = resolveURL(url);

        FusionEngine.init(act);
        Intent intent = new Intent();
        intent.putExtra("didipay_extra_key_model", params);
        intent.setClass(act, DidipayWebActivity.class);
        act.startActivityForResult(intent,requestCode);
    }

    /**
     * Returns extInfo unchanged when no extras are pending. Otherwise it creates a map if needed,
     * copies the extras in (replacing equal keys) and clears otherExtInfo, so the extras apply to
     * a single H5 launch.
     */
    private Map<String, String> addExtInfo(Map<String, String> extInfo) {
        if (otherExtInfo == null){
            return extInfo;
        }
        if (extInfo == null){
            extInfo = new HashMap<>();
        }

        extInfo.putAll(otherExtInfo);
        otherExtInfo  = null;
        return extInfo;
    }

    /**
     * Extras stored by setOtherExtInfo and used up by the next gotoH5Activity call.
     */
    private Map<String, String> otherExtInfo;

    public void setOtherExtInfo(Map<String, String> otherExtInfo) {
        this.otherExtInfo = otherExtInfo;
    }

    /**
     * Adds UTM fields only when the URL is non-empty and pay params exist. The two checks pick the
     * separator: "a/b" becomes "a/b?&utmSource=...", "a/b?" continues with no "&", and "a/b?x=1"
     * becomes "a/b?x=1&utmSource=...".
     */
    private String resolveURL(String url){
        if (!TextUtils.isEmpty(url) && DidipayTask.getInstance().getPayParams() != null){
            DDPSDKPayParams params = DidipayTask.getInstance().getPayParams();
            StringBuilder sb = new StringBuilder(url);
            if (!url.contains("?")){
                sb.append("?");
            }

            if (!url.endsWith("?")){
                sb.append("&");
            }

            DidipayUtmInfo info = params.getUtmInfo();

            // Without UTM info, the URL still gains its separator and ends in "?" or "&".
            if (info != null){
                sb.append("utmSource=").append(info.getApp()).append("&");
                sb.append("utmMedium=").append(info.getScene()).append("&");
                sb.append("utmCampaign=").append(info.getChannel()).append("&");
                sb.append("channelId=").append(info.getChannelId());
            }
            return sb.toString();
        }

        return url;
    }
}
