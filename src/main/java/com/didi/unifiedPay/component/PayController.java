package com.didi.unifiedPay.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.didi.onecar.base.IPresenter;
import com.didi.unifiedPay.component.model.BackKeyType;
import com.didi.unifiedPay.component.view.IPayView;
import com.didi.unifiedPay.component.view.PayDialogView;

/**
 * The cashier as its host page drives it: the host hands on its view, lifecycle, activity results
 * and back keys; the cashier opens pages and closes itself through the host (PayHost).
 * The host calls these entry points itself, the controller is not added to a presenter group.
 */
public abstract class PayController<V extends IPayView> extends IPresenter<V> {

    protected FragmentManager fragmentManager;
    /** The scene (or order) string the host created the cashier for. */
    protected String extra;
    protected PayHost payHost;

    public PayController(Context context, FragmentManager fragmentManager, String extra, PayHost payHost) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.extra = extra;
        this.payHost = payHost;
    }

    /** The host's pay view; a PayDialogView is an IPayView, the view type of every cashier here. */
    @SuppressWarnings("unchecked")
    public void setView(PayDialogView payView) {
        setIView((V) payView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onAdd(savedInstanceState);
    }

    @Override
    public void onStart() {
        onPageStart();
    }

    @Override
    public void onResume() {
        onPageResume();
    }

    @Override
    public void onPause() {
        onPagePause();
    }

    public void onStop() {
        onPageStop();
    }

    @Override
    public void onDestroy() {
        onRemove();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** True when the cashier used the back key itself. */
    public boolean onBackPressed(BackKeyType backKeyType) {
        return false;
    }

    /** Pages open through the host, which maps the request code to its own. */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (payHost != null) {
            payHost.startPayActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void startActivity(Intent intent) {
        if (payHost != null) {
            payHost.startPayActivity(intent);
        }
    }

    protected void closePage() {
        if (payHost != null) {
            payHost.closePage();
        }
    }
}
