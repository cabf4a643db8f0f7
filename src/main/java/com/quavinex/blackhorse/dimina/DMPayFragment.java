/*
 * Hosts a payment component in a full-screen container and leaves the page when an "end_service"
 * event arrives or the user goes back. onCreate subscribes to those events, initViews builds the
 * container and attaches a fresh PayComponent whose presenter joins the page's presenter group,
 * and onDestroy drops the subscription. Back presses from the presenter group or a back key
 * release all end in goBack.
 */
package com.quavinex.blackhorse.dimina;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.components.payment.PayComponent;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.ride.biz.RideTrace;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

@ServiceProvider(alias = "ride_dimina_pay")
public class DMPayFragment extends OneBikeComponentFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.qj_dimina_pay_fragment;
    }

    private FrameLayout payContainer;
    protected PayComponent payComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        endServiceListener = new BaseEventPublisher.OnEventListener<String>() {
            @Override
            public void onEvent(String s, String s2) {
                // Every "end_service" event closes the page; only the "event_goto_pay_success"
                // payload is also reported as a pay-success trace.
                if (TextUtils.equals("event_goto_pay_success", s2)) {
                    RideTrace.builder("qj_didi_order_pay_success_sw").report();
                }
                goBack();
            }
        };

        BaseEventPublisher.getPublisher().subscribe(getLifecycle(), "end_service", endServiceListener);
    }

    @Override
    protected LifecyclePresenterGroup<com.quavinex.blackhorse.baseui.base.IPageView> createPresenterGroup() {
        return new LifecyclePresenterGroup<com.quavinex.blackhorse.baseui.base.IPageView>(getContext(), getArguments()) {
            @Override
            protected boolean onBackPressed(IPresenter.BackType type) {
                DMPayFragment.this.goBack();
                return true;
            }
        };
    }

    @Override
    protected void initViews(ViewGroup root) {
        presenterGroup.setFragment(this);
        payContainer = (FrameLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.ofo_end_service_pay_container, rootContainer, false);
        root.addView(payContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Removing first means a repeated initViews call replaces, rather than stacks, the pay
        // component; on the first call payComponent is null and nothing happens.
        removePayComponent();
        attachPayComponent(payContainer);
    }

    /**
     * The parameter named className is the container the pay view goes into. With no presenter
     * group nothing is built; otherwise the component is initialised with the fragment arguments,
     * its view is pinned to the bottom at full width and content height, and its presenter is
     * added to the group.
     */
    private void attachPayComponent(final FrameLayout className) {
        if (presenterGroup == null) {
            return;
        }
        payComponent = new PayComponent();
        initComponent(payComponent, "payment_universal", className, 1015, getArguments());
        IView componentView = payComponent.getView();
        android.view.View payView = componentView != null ? componentView.getView() : null;
        if (payView != null) {
            payView.setId(R.id.ride_end_service_pay_component);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            className.addView(payView, params);
            payView.bringToFront();
        }
        addPresenter(presenterGroup, payComponent.getPresenter());
    }

    /**
     * Detaches the component's view and presenter and clears the field so the next attach starts
     * fresh; does nothing while the component, the container or the presenter group is missing.
     */
    protected void removePayComponent() {
        if (payComponent != null && payContainer != null) {
            if (presenterGroup == null) {
                return;
            }
            payContainer.removeView(payComponent.getView().getView());
            if (presenterGroup != null && payComponent.getPresenter() != null) {
                presenterGroup.removeChild(payComponent.getPresenter());
            }
            payComponent = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns true for every key, consuming all key releases, and only the back key triggers
        // goBack.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return true;
    }

    public boolean handleBack() {
        // Reports false when there is no presenter group; otherwise returns the result of the
        // group's back dispatch.
        return presenterGroup == null ? false : presenterGroup.dispatchBackPressed(IPresenter.BackType.BackKey);
    }

    private BaseEventPublisher.OnEventListener<String> endServiceListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate under the same "end_service" topic.
        BaseEventPublisher.getPublisher().unsubscribe("end_service", endServiceListener);
    }

    protected int getTitleLayoutId() {
        return 0;
    }

}
