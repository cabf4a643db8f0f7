/*
 * Shows an NFC scan screen made of a title bar and an NfcScanComponent. createPresenterGroup
 * supplies a RideNfcScanPresenter as the fragment's presenter group. onViewInflated sets the
 * title, routes the top-left back tap to that group, and mounts the component, whose presenter
 * joins the same group.
 */
package com.didi.ride.ui.fragment.nfcscan;

import android.view.View;
import android.view.ViewGroup;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.component.nfcscan.NfcScanComponent;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "ride_nfc_scan")
public class RideNfcScanFragment extends LifecycleNormalFragment {

    private RideCommonTitleBar titleBar;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return createPresenter();
    }

    /**
     * Kept protected and apart from createPresenterGroup so a subclass can return its own
     * RideNfcScanPresenter; the context and fragment arguments pass straight through.
     */
    protected RideNfcScanPresenter createPresenter() {
        return new RideNfcScanPresenter(getContext(), getArguments());
    }

    @Override
    protected void onViewInflated(ViewGroup container) {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_nfc_unlock_riding);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when no presenter group is set, rather than throwing; the
                // cast holds because createPresenter returns a RideNfcScanPresenter.
                if (presenterGroup != null) {
                    ((RideNfcScanPresenter) presenterGroup).dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });

        addNfcScanComponent(container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_nfc_scan;
    }

    /**
     * The component is initialised against vgContainer, then its view is added to that same
     * container, and its presenter joins presenterGroup, the group the back tap dispatches to.
     */
    private void addNfcScanComponent(ViewGroup vgContainer) {
        NfcScanComponent nfcScanComponent = new NfcScanComponent();
        initComponent(nfcScanComponent, null, vgContainer, 2020);
        addComponentView(vgContainer, nfcScanComponent.getView());
        addPresenter(presenterGroup, nfcScanComponent.getPresenter());
    }
}
