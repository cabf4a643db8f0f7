/*
 * Fragment page that hosts a single unlock component in its container and routes everything
 * through one presenter group. createPresenterGroup builds that group. initViews wires the title
 * bar back button to it and builds the component with the fragment's arguments, tagged with a
 * sub-channel value. The component's view reports title changes and child presenters back through
 * the callback methods here, and a granted permission is republished as an event.
 */
package com.quavinex.blackhorse.ui.template.bikeredirect;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.ride.component.unlock.IInterruptContainerView;
import com.didi.ride.component.unlock.RideUnlockComponent;
import com.didi.ride.component.unlock.view.RideUnlockView;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

// 这个页面只是包含了一个骑行扫码component
@ServiceProvider(value = Fragment.class, alias = "ride_redirect")
public class DidiRideUnlockRedirectFragment extends OneBikeComponentFragment implements IInterruptContainerView.Callback {
    private FrameLayout container;
    private CommonTitleBar titleBar;
    /**
     * Created in createPresenterGroup and used by the back button and the child callbacks, so
     * those rely on it being set first.
     */
    private DidiUnlockRedirectPresenter presenter;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        presenter = new DidiUnlockRedirectPresenter(getBusinessContext(), getArguments(), getScene());
        return presenter;
    }

    @Override
    protected void initViews(ViewGroup contentView) {
        container = contentView.findViewById(R.id.container);
        titleBar = contentView.findViewById(R.id.bike_title_bar);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the top-left button goes to the presenter group as a TopLeft back.
                presenter.dispatchBackPressed(IPresenter.BackType.TopLeft);
            }
        });

        // A missing bundle is replaced so that the putInt below and the component both get a
        // non-null bundle.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }

        // The same 160 goes into the bundle handed to the component and into the trace event
        // below.
        getArguments().putInt("key_sub_channel", 160);

        BikeTrace.Builder("bike_loading_sw").addParams("subchannel", 160).send();

        RideUnlockComponent unlockHalfScreenBoardComponent = new RideUnlockComponent();
        // The component gets this fragment's arguments, now carrying the sub-channel; its view is
        // cast to RideUnlockView so this fragment can receive its title and child-presenter
        // callbacks.
        initComponentWithArgs(unlockHalfScreenBoardComponent, null, container, 1030, getArguments());
        ((RideUnlockView) unlockHalfScreenBoardComponent.getView()).setCallback(this);
        // Makes the component's presenter a child of this page's group.
        attachPresenter(presenter, unlockHalfScreenBoardComponent.getPresenter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_bike_jump_layout;
    }

    @Override
    protected void attachPresenter(PresenterGroup presenterGroup, IPresenter presenter) {
        // Null presenters are skipped, so addChild never receives null.
        if (presenter != null) presenterGroup.addChild(presenter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; an empty array, as Android gives for an interrupted
        // request, publishes nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The request code is the event payload.
            BaseEventPublisher.getPublisher().publish("ofo_home_permission_result", requestCode);
        }
    }

    @Override
    public void onSetTitle(String title) {
        titleBar.setTitle(title);
    }

    @Override
    public void onAddChild(IPresenter presenter) {
        // Children reported by the unlock view join this fragment's presenter group, not the
        // parameter, which shadows the field.
        this.presenter.addChild(presenter);
    }

    @Override
    public void onRemoveChild(IPresenter presenter) {
        this.presenter.removeChild(presenter);
    }
}
