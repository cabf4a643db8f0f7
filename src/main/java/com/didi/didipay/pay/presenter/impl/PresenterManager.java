/*
 * Keeps the presenters attached to one activity in the order they were added and routes activity
 * results back to the presenter that registered each request code. addPresenter ignores duplicates
 * and sets host and listener before calling onStart. removePresenter calls onStop.
 * startActivityForResult only records which presenter owns a request code and launches nothing. A
 * result reaches a presenter only while it is still in the list.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.presenter.PresenterHost;
import com.didi.didipay.pay.presenter.PresenterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterManager implements PresenterHost {

    private PresenterListener view;

    private List<BasePresenter> presenters;
    private Map<Integer, BasePresenter> presentersByRequestCode;

    private Activity activity;

    public PresenterManager(Activity activity, PresenterListener view) {
        this.activity = activity;
        this.view = view;

        if (presenters == null) {
            presenters = new ArrayList<>();
        }

        if (presentersByRequestCode == null) {
            presentersByRequestCode = new HashMap<>();
        }
    }

    @Override
    public void addPresenter(BasePresenter presenter) {
        // Host and listener are set before onStart, so a presenter can use them during start.
        if (!presenters.contains(presenter)) {
            presenters.add(presenter);
            presenter.setHost(this);
            presenter.setListener(view);
            presenter.onStart();
        }
    }

    @Override
    public void removePresenter(BasePresenter presenter) {
        if (presenters.contains(presenter)) {
            presenters.remove(presenter);
            presenter.onStop();
        }
    }

    @Override
    public void startActivityForResult(BasePresenter presenter, int requestCode) {
        if (presentersByRequestCode != null) {
            // A later registration for the same request code replaces the earlier presenter.
            presentersByRequestCode.put(requestCode, presenter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presentersByRequestCode != null) {
            BasePresenter presenter = presentersByRequestCode.get(requestCode);
            // An unknown code maps to null and a removed presenter is no longer in the list, so
            // both are dropped silently.
            if (presenters.contains(presenter)) {
                presenter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenters != null && presenters.size() > 0) {
            // Only the first presenter is checked, and it is returned only if it is a
            // DidipayPayPresenter.
            if (presenters.get(0) instanceof DidipayPayPresenter) {
                return presenters.get(0);
            }
        }
        return null;
    }

    @Override
    public BasePresenter getPresenter(int index) {
        // index must be non-negative; a negative index reaches get and throws.
        if (presenters != null && presenters.size() > 0 && presenters.size() > index) {
            return presenters.get(index);
        }
        return null;
    }

    @Override
    public boolean hasPresenter(BasePresenter presenter) {
        return presenters == null ? false : presenters.contains(presenter);
    }

    @Override
    public Activity getContext() {
        return activity;
    }
}
