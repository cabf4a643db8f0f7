/*
 * Over-weight confirm page without a map: a title bar whose back button goes to the presenter
 * group, and an InfoConfirmComponent that fills the bottom container and whose presenter is a
 * child of EBikeOverWeightConfirmPresenter.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.bike.base.navigation.MapRequired;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@MapRequired(needsMap = false)
@ServiceInfo(alias = "ride_unlock_intercept")
public class EBikeOverWeightConfirmFragment extends LifecycleNormalFragment implements InfoConfirmArrowView {

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // presenterGroup is the base class's field; here it is built from the page arguments and
        // given this fragment as its view.
        presenterGroup = new EBikeOverWeightConfirmPresenter(getContext(), getArguments());
        presenterGroup.setIView(this);
        return presenterGroup;
    }

    @Override
    protected void onViewInflated(ViewGroup rootView) {
        RideCommonTitleBar rideCommonTitleBar = rootView.findViewById(R.id.title_bar);
        rideCommonTitleBar.setTitle(R.string.ride_ebike_over_weight_title_default);
        rideCommonTitleBar.setLeftBackListener(v -> onBackClicked(v));

        ViewGroup bottomContainer = rootView.findViewById(R.id.bottom_container);
        InfoConfirmComponent infoConfirmComponent = new InfoConfirmComponent();
        // 2023 and the arguments go to initComponent. The view is inserted at index 0 with
        // MATCH_PARENT in both directions, so it fills the container.
        initComponent(infoConfirmComponent, null, bottomContainer, 2023, getArguments());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addComponentView(bottomContainer, infoConfirmComponent.getView(), 0, layoutParams);
        addPresenter(presenterGroup, infoConfirmComponent.getPresenter());
    }

    private void onBackClicked(View view) {
        // Back taps are ignored while presenterGroup is null.
        if (presenterGroup != null) {
            presenterGroup.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_over_weight_confirm;
    }

    @Override
    public void setArrowIcon(Drawable drawable) {

    }
}
