/*
 * Holds one set of caller-supplied customisations (extra params, empty and tip views, query
 * getter, city selector) in a process-wide singleton guarded by an int key. The key is stored once
 * through setHashcode. Each getter returns its value only when passed that same key. clear with
 * the matching key wipes the values and frees the key for the next owner. The way-point finish
 * view is held apart through a weak reference and is neither key-guarded nor cleared.
 */
package com.sdk.address;

import android.view.View;

import com.sdk.poibase.AddressQueryGetter;

import java.lang.ref.WeakReference;

public class DidiAddressCustomInjector {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation
     * makes that thread-safe.
     */
    private static final class SingletonHolder {
        private static final DidiAddressCustomInjector INSTANCE = new DidiAddressCustomInjector();
    }

    public static DidiAddressCustomInjector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * -1 means no owner; any other value is the key every getter compares against.
     */
    private int hashcode = -1;
    private String extendParams = null;
    private View emptyView = null;
    private View tipView = null;//底部提示
    private AddressQueryGetter queryGetter = null;
    private AddressCitySelecter citySelecter = null;

    private WeakReference<View> weakWayPointFinishView = null;

    public void setHashcode(int hashcode) {
        // Later calls are ignored until clear resets the key, so registering 42 after 17 keeps 17
        // and a caller holding 42 gets null from every getter.
        if (this.hashcode == -1) {//只能保存一次
            this.hashcode = hashcode;
        }
    }

    public String getExtendParams(int hashcode) {
        return this.hashcode == hashcode ? extendParams : null;
    }

    /**
     * Setters don't check the key, so values written before setHashcode are served to whoever
     * registers first.
     */
    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public View getTipView(int hashcode) {
        return this.hashcode == hashcode ? tipView : null;
    }

    public void setTipView(View tipView) {
        this.tipView = tipView;
    }

    public View getEmptyView(int hashcode) {
        return this.hashcode == hashcode ? emptyView : null;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public AddressQueryGetter getQueryGetter(int hashcode) {
        return this.hashcode == hashcode ? queryGetter : null;
    }

    public void setQueryGetter(AddressQueryGetter queryGetter) {
        this.queryGetter = queryGetter;
    }

    public AddressCitySelecter getCitySelecter(int hashcode) {
        return this.hashcode == hashcode ? citySelecter : null;
    }

    public void setCitySelecter(AddressCitySelecter citySelecter) {
        this.citySelecter = citySelecter;
    }


    /**
     * A non-matching key does nothing, and the way-point view is left as it is.
     */
    public void clear(int hashcode) {
        if (this.hashcode == hashcode) {
            extendParams = null;
            emptyView = null;
            queryGetter = null;
            citySelecter = null;
            tipView = null;
            this.hashcode = -1;
        }
    }

    /**
     * 设置途经点完成按钮
     *
     * @param weakWayPointFinishView 完成按钮的弱引用
     */
    public void setWayPointFinishView(WeakReference<View> weakWayPointFinishView) {
        this.weakWayPointFinishView = weakWayPointFinishView;
    }

    /**
     * 途经点选择完成按钮“完成”
     *
     * @return 完成按钮，未设置或已回收时为 null
     */
    public View getWayPointAddressFinishView() {
        if (weakWayPointFinishView != null) {
            return weakWayPointFinishView.get();
        }
        return null;
    }


}
