/*
 * Contract for an object that holds presenters: lookup, adding, removing, membership checks,
 * result dispatch, starting a presenter, and supplying the Activity.
 */
package com.didi.didipay.pay.presenter;

import android.app.Activity;
import android.content.Intent;

public interface PresenterHost {
    BasePresenter getPresenter();

    BasePresenter getPresenter(int to);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void addPresenter(BasePresenter to);

    void removePresenter(BasePresenter presenter);

    boolean hasPresenter(BasePresenter to);

    Activity getContext();

    void startActivityForResult(BasePresenter to, int requestCode);
}
