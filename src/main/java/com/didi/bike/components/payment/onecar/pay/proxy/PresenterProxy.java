/*
 * Hosts a unified-payment presenter inside the component framework. It forwards page lifecycle,
 * back presses and activity results to the PayController, and acts as the PayHost that opens pages
 * for it. The controller and the real view can arrive in either order, and whichever of a() or
 * setIView comes second connects them. a() must supply the presenter before onInit and the later
 * callbacks run, because they call payController directly.
 */
package com.didi.bike.components.payment.onecar.pay.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.navigation.FragmentNavigator;
import com.didi.bike.ammox.navigation.NavigationService;
import com.didi.onecar.base.IPresenter;
import com.didi.unifiedPay.component.PayController;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.component.model.BackKeyType;
import com.didi.unifiedPay.component.presenter.impl.NonTripUnifiedPaymetPresenter;
import com.didi.unifiedPay.component.view.IPayView;

public class PresenterProxy extends IPresenter<ViewProxy> implements PayHost {

    private String scene;
    private Fragment fragment;
    /**
     * The same object as payViewListener, held under its controller type for lifecycle and result
     * forwarding.
     */
    private PayController<IPayView> payController;
    /** The cashier presenter itself, which listens to the pay view's buttons. */
    private IPayView.PayViewListener payViewListener;

    public PresenterProxy(Context context, String scene) {
        super(context);
        this.scene = scene;
    }

    /** Puts the cashier presenter inside this proxy; a view set earlier is handed over to it. */
    public void a(NonTripUnifiedPaymetPresenter presenter) {
        // Both fields point at the one presenter, which serves as both PayController and
        // PayViewListener.
        this.payController = presenter;
        this.payViewListener = presenter;
        ViewProxy proxy = getIView();
        // If setIView already ran, the real view is handed over now. Otherwise setIView hands it
        // over when the view arrives.
        if (presenter != null && proxy != null && proxy.getRealView() != null) {
            presenter.setIView(proxy.getRealView());
        }
    }

    /** The listener of the pay view: the cashier presenter set through {@link #a}. */
    public IPayView.PayViewListener h() {
        return payViewListener;
    }

    /** The pay page is this presenter's page: closing it goes back from that page. */
    @Override
    public void closePage() {
        goBack();
    }

    @Override
    public void setIView(ViewProxy viewProxy) {
        super.setIView(viewProxy);
        if (payController != null && viewProxy != null && viewProxy.getRealView() != null) {
            payController.setIView(viewProxy.getRealView());
        }
    }

    @Override
    public void startPayActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            // Request code 11 opens the intent's url in the fragment navigator, but only when
            // isVisible returns true. Its result comes back under the host-mapped request code.
            // Any other code, or a navigator that is not visible, launches the intent as an
            // activity.
            boolean showInWeb = (requestCode == 11);
            FragmentNavigator webview = AmmoxServiceManager.getInstance().getService(FragmentNavigator.class);
            boolean webVisible = webview.isVisible();
            if (showInWeb && webVisible) {
                String url = intent.getStringExtra("url");
                webview.show(getFragment(), context, url, super.requestCodeForHost(requestCode));

            } else {
                NavigationService navigationService = AmmoxServiceManager.getInstance().getService(NavigationService.class);
                // The intent is pointed at the navigation service's target activity and package,
                // replacing whatever component the caller had set.
                intent.setClass(context, navigationService.getTargetActivity());
                intent.setPackage(navigationService.getName(context));
                startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void startPayActivity(Intent intent) {
        NavigationService navigationService = AmmoxServiceManager.getInstance().getService(NavigationService.class);
        if (intent != null) {
            intent.setClass(context, navigationService.getTargetActivity());
            intent.setPackage(navigationService.getName(context));
            startActivity(intent);
        }
    }

    @Override
    public int getRequestCode(int requestCode) {
        // Maps a pay request code into the host's code space with the same requestCodeForHost used
        // for web page results.
        return super.requestCodeForHost(requestCode);
    }

    /** The pay-entrance hook of the older host interface; PayHost has none, and nothing in the tree calls it. */
    public void onGoToPayEntrance() {
        publish("end_service", "event_goto_pay_entrance");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on after the base handling; no request code is filtered here.
        payController.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected boolean onBackPressed(BackType backType) {
        // Only the hardware back key and the top-left button are mapped to pay back types. Any
        // other back type returns false without asking the controller.
        if (backType == BackType.BackKey) {
            return payController.onBackPressed(BackKeyType.BackKey);
        } else if (backType == BackType.TopLeft) {
            return payController.onBackPressed(BackKeyType.TopLeft);
        }
        return false;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Each lifecycle step runs the base first and then the controller's matching callback.
        payController.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payController.onDestroy();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        payController.onResume();
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        payController.onStart();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        payController.onPause();
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        payController.onStop();
    }
}
