/*
 * Keeps the ordered list of child presenters on one Activity and routes activity results back to
 * them. `addChild` wires each new child to this group and the route callback before calling its
 * `onCreate`, and `removeChild` calls `onDestroy`. `startActivityForResult` records which
 * presenter owns a request code, and `onActivityResult` delivers only to a presenter that is still
 * in the list.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.presenter.IPresenterGroup;
import com.didi.didipay.pay.presenter.IRouteCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterGroup implements IPresenterGroup {
    /**
     * Maps request code to presenter; entries are not removed by `removeChild`, so
     * `onActivityResult` checks list membership before delivering.
     */
    private Map<Integer, IPresenter> mPresenterMap;
    private List<IPresenter> mPresenterList;
    private IRouteCallBack mRouteCallBack;
    private Activity mContext;

    public PresenterGroup(Activity context, IRouteCallBack routeCallBack) {
        mContext = context;
        mRouteCallBack = routeCallBack;
        // Both fields are always null at this point, so these checks always create new
        // collections.
        if (mPresenterList == null) {
            mPresenterList = new ArrayList<IPresenter>();
        }
        if (mPresenterMap == null) {
            mPresenterMap = new HashMap<Integer, IPresenter>();
        }
    }

    @Override
    public void addChild(IPresenter presenter) {
        // Adding a presenter twice is ignored; the parent and route callback are set before
        // `onCreate`, so the child can use them there.
        if (!mPresenterList.contains(presenter)) {
            mPresenterList.add(presenter);
            presenter.setParent(this);
            presenter.setRouteCallBack(mRouteCallBack);
            presenter.onCreate();
        }

    }

    @Override
    public void removeChild(IPresenter presenter) {
        if (mPresenterList.contains(presenter)) {
            mPresenterList.remove(presenter);
            presenter.onDestroy();
        }

    }

    @Override
    public void startActivityForResult(IPresenter presenter, int requestCode) {
        if (mPresenterMap != null) {
            // A later registration with the same request code replaces the earlier presenter.
            mPresenterMap.put(requestCode, presenter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPresenterMap != null) {
            IPresenter presenter = mPresenterMap.get(requestCode);
            // An unknown code gives null from the map, and a removed presenter is no longer in the
            // list; either way the result is dropped.
            if (mPresenterList.contains(presenter)) {
                presenter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public IPresenter getMainPresenter() {
        if (mPresenterList != null && mPresenterList.size() > 0) {
            // Gives the first child only when it is a `MainPresenter`, and null otherwise.
            return mPresenterList.get(0) instanceof MainPresenter ? mPresenterList.get(0) : null;
        }
        return null;
    }

    @Override
    public IPresenter getCurPresenter(int pos) {
        // Returns null when the list is empty or pos is not below its size.
        if (mPresenterList != null && mPresenterList.size() > 0 && mPresenterList.size() > pos) {
            return mPresenterList.get(pos);
        }
        return null;
    }

    @Override
    public boolean containsPresenter(IPresenter presenter) {
        return mPresenterList == null ? false : mPresenterList.contains(presenter);
    }

    @Override
    public Activity getContext() {
        return mContext;
    }
}
