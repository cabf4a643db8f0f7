/*
 * Full-page unlock confirmation without a map. It shows a title bar with back handling, an
 * InfoConfirmComponent inserted first in the bottom container at wrap-content height, and a hint
 * image filled in later. The presenter group starts loading the picture named in the unlock data
 * as soon as it is created, and the image reaches hintImage through setArrowIcon.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.bike.base.navigation.MapRequired;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@MapRequired(needsMap = false)
@ServiceInfo(alias = "zero_start_confirm")
public class FullPageConfirmFragment extends LifecycleNormalFragment implements InfoConfirmArrowView {
    private ImageView hintImage;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        presenterGroup = new FullPageConfirmPresenter(getContext(), getArguments());
        presenterGroup.setIView(this);
        ((FullPageConfirmPresenter) presenterGroup).loadFullPagePic(getArguments());
        return presenterGroup;
    }

    @Override
    protected void onViewInflated(ViewGroup rootView) {
        RideCommonTitleBar rideCommonTitleBar = rootView.findViewById(R.id.title_bar);
        rideCommonTitleBar.setTitle(R.string.ride_unlock_confirm);
        rideCommonTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenterGroup != null) {
                    presenterGroup.onBackPressed();
                }
            }
        });

        ViewGroup bottomContainer = rootView.findViewById(R.id.bottom_container);
        InfoConfirmComponent infoConfirmComponent = new InfoConfirmComponent();
        // Same pattern as the over-weight page but with 2022 and wrap-content height, so the
        // component takes only the height it needs.
        initComponent(infoConfirmComponent, null, bottomContainer, 2022, getArguments());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addComponentView(bottomContainer, infoConfirmComponent.getView(), 0, layoutParams);
        addPresenter(presenterGroup, infoConfirmComponent.getPresenter());

        hintImage = rootView.findViewById(R.id.hint_image);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_pull_page_confirm;
    }

    @Override
    public void setArrowIcon(Drawable drawable) {
        if (hintImage != null) {
            hintImage.setImageDrawable(drawable);
        }
    }

    /**
     * Does nothing when the component or its content view is null, so a component without a view
     * adds nothing.
     */
    protected void addComponentView(ViewGroup viewGroup, ComponentView componentView, int index, RelativeLayout.LayoutParams lp) {
        View componentContentView = null;
        if (componentView != null) {
            componentContentView = componentView.getView();
        }
        if (componentContentView != null) {
            viewGroup.addView(componentContentView, index, lp);
        }
    }

    @Override
    protected void addPresenter(PresenterGroup parentPresenter, IPresenter presenter) {
        // Null presenters are skipped instead of being added as children.
        if (presenter != null) {
            parentPresenter.addChild(presenter);
        }
    }
}
