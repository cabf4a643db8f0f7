/*
 * Runs an interrupt page that forwards every result to the shared handling with the page type as
 * the request code; a listener sets a qualified flag whenever its event fires.
 */
package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.onecar.base.BaseEventPublisher;

public class QualifyPresenter extends RideAbsInterruptPresenter {

    /**
     * Set to true by eventListener and never reset in this class.
     */
    private boolean qualified;
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> eventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent data) {
            qualified = true;
            if (getFragment().isVisible()) {

            }
        }
    };

    public QualifyPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (qualified) {

        }
    }


    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    public void handleResult(int requestCode, int resultCode) {
        // The caller's requestCode is replaced by this page's type.
        super.handleResult(getPageType(), resultCode);
    }
}
