/*
 * Builds the end-of-service screen from components, each initialized with the same id and with its
 * presenter added under topPresenter. The XPanel is attached to the content container, and the
 * message view, travel info, operation and guide-evaluate views are added inside it. Map line, map
 * reset, red pack and marketing dialog are initialized with no container. Layout changes schedule
 * a delayed map padding update: it sizes the reset-map padding from the title bar height and the
 * panel's exposed height.
 */
package com.quavinex.blackhorse.ui.didiendservice;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.component.messageview.RideMessageViewComponent;
import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.component.guideevaluate.RideGuideEvaluateComponent;
import com.didi.ride.component.marketingenddialog.RideMarketingDialogCreator;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapreset.RideResetMapFactory;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.operation.RideOperationComponent;
import com.didi.ride.component.redpack.RideRedPackComponent;
import com.didi.ride.component.travelinfo.RideTravelInfoComponent;
import com.didi.ride.component.xpanel.XPanelComponent;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

@ServiceInfo(name = "en_ride_end_service", alias = "ride_end_service")
public class DidiEndServiceFragment extends OneBikeComponentFragment implements EndServiceApi {

    private RideCommonTitleBar titleBar;
    private RideMapLineComponent mapLineComponent;
    private RideResetMapFactory mapResetComponent;
    private XPanelComponent xPanelComponent;
    private ViewGroup contentContainer;
    /**
     * Main-looper handler, so layoutUpdater runs on the UI thread. onViewDestroyed clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs up to 100 ms after it is posted, so it checks again that the view still exists.
     */
    private Runnable layoutUpdater = new Runnable() {
        @Override
        public void run() {
            if (!isViewDestroyed()) {
                updateMapPadding();
            }
        }
    };

    @Override
    protected LifecyclePresenterGroup createPresenter() {
        return new DidiEndServicePresenter(getContext(), getArguments());
    }

    @Override
    protected void initViews(ViewGroup viewGroup) {
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        initTitleBar();
        initMapLine();
        initMapReset();
        // The XPanel must be added before the four components after it, because each of them calls
        // xPanelComponent.getView().addComponent.
        addXPanel(contentContainer);
        addMessageView(contentContainer);
        addTravelInfo(contentContainer);
        addOperation(contentContainer);
        addGuideEvaluate(contentContainer);
        addRedPack();
        addMarketingDialog();
    }

    private void addMessageView(ViewGroup container) {
        RideMessageViewComponent messageView = new RideMessageViewComponent();
        initComponent(messageView, null, container, 1015);
        addChildPresenter(topPresenter, messageView.getPresenter());
        // The message view goes into the panel; the container is passed only to initComponent.
        xPanelComponent.getView().addComponent(messageView.getView());
        View messageViewLayout = getComponentView(messageView);
        if (messageViewLayout != null) {
            // Assumes the component's layout params are MarginLayoutParams and gives it a 5dp
            // bottom margin.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageViewLayout.getLayoutParams();
            params.bottomMargin = DensityUtils.dip2px(getContext(), 5.0F);
            messageViewLayout.setLayoutParams(params);
        }
    }

    private void addMarketingDialog() {
        RideMarketingDialogCreator dialogCreator = new RideMarketingDialogCreator();
        // Initialized with no container, so only its presenter joins the tree.
        initComponent(dialogCreator, null, null, 1015);
        addChildPresenter(topPresenter, dialogCreator.getPresenter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_end_service;
    }

    @Override
    protected void onLayoutChanged() {
        if (!isViewDestroyed()) {
            // Debounces layout changes: each one cancels the pending update and posts a new one,
            // so a burst of changes yields one update 100 ms after the last.
            handler.removeCallbacks(layoutUpdater);
            handler.postDelayed(layoutUpdater, 100);
        }
    }

    @Override
    protected void onViewDestroyed() {
        super.onViewDestroyed();
        // Removes every pending callback, so layoutUpdater cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initTitleBar() {
        titleBar = (RideCommonTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_end_service);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the title-bar back tap through the presenter tree as TopLeft. The tap is
                // ignored while there is no top presenter.
                if (topPresenter != null) {
                    topPresenter.handleBack(IPresenter.BackType.TopLeft);
                }
            }
        });
    }

    private void initMapLine() {
        mapLineComponent = new RideMapLineComponent();
        initComponent(mapLineComponent, null, null, 1015);
        addChildPresenter(topPresenter, mapLineComponent.getPresenter());
    }

    private void initMapReset() {
        mapResetComponent = new RideResetMapFactory();
        initComponent(mapResetComponent, null, null, 1015);
        addChildPresenter(topPresenter, mapResetComponent.getPresenter());
    }

    private void addXPanel(ViewGroup container) {
        xPanelComponent = new XPanelComponent();
        initComponent(xPanelComponent, null, container, 1015);
        // The XPanel is the only component attached directly to the container.
        attachView(container, xPanelComponent.getView());
        addChildPresenter(topPresenter, xPanelComponent.getPresenter());
        View xPanelLayout = getComponentView(xPanelComponent);
        if (xPanelLayout != null) {
            // The same 10dp value becomes the left and right margins; at a density of 2.0 this is
            // about 20px on each side.
            int paddingHorizontal = DensityUtils.dip2px(getContext(), 10f);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) xPanelLayout.getLayoutParams();
            params.leftMargin = paddingHorizontal;
            params.rightMargin = paddingHorizontal;
            xPanelLayout.setLayoutParams(params);
        }
    }

    private void addTravelInfo(ViewGroup container) {
        RideTravelInfoComponent component = new RideTravelInfoComponent();
        initComponent(component, null, container, 1015);
        addChildPresenter(topPresenter, component.getPresenter());
        xPanelComponent.getView().addComponent(component.getView());
        View travelInfo = getComponentView(component);
        if (travelInfo != null) {
            // Travel info gets top-rounded corners and operation gets bottom-rounded corners, both
            // inside the panel.
            travelInfo.setBackgroundResource(R.drawable.ride_white_bg_with_corners_top);
        }
    }

    private void addOperation(ViewGroup container) {
        RideOperationComponent component = new RideOperationComponent();
        initComponent(component, null, container, 1015);
        addChildPresenter(topPresenter, component.getPresenter());
        xPanelComponent.getView().addComponent(component.getView());
        View operation = getComponentView(component);
        if (operation != null) {
            operation.setBackgroundResource(R.drawable.ride_gray_bg_with_corners_bottom);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) operation.getLayoutParams();
            params.bottomMargin = DensityUtils.dip2px(getContext(), 5.0F);
            operation.setLayoutParams(params);
        }
    }

    private void addGuideEvaluate(ViewGroup container) {
        RideGuideEvaluateComponent component = new RideGuideEvaluateComponent();
        // The only component here that receives the fragment arguments.
        initComponent(component, null, container, 1015, getArguments());
        addChildPresenter(topPresenter, component.getPresenter());
        xPanelComponent.getView().addComponent(component.getView());
        View guideEvaluate = getComponentView(component);
        if (guideEvaluate != null) {
            guideEvaluate.setBackgroundResource(R.drawable.ride_white_bg_with_corners);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) guideEvaluate.getLayoutParams();
            params.bottomMargin = DensityUtils.dip2px(getContext(), 5.0F);
            guideEvaluate.setLayoutParams(params);
        }
    }

    private void addRedPack() {
        RideRedPackComponent component = new RideRedPackComponent();
        initComponent(component, null, null, 1015);
        addChildPresenter(topPresenter, component.getPresenter());
    }

    private void updateMapPadding() {
        // Skips the update when the map line presenter is missing or the fragment is not added.
        if (mapLineComponent == null || mapLineComponent.getPresenter() == null || !isAdded()) {
            return;
        }

        // Each padding stays 0 when its source view is missing.
        int topPadding = 0;
        int bottomPadding = 0;
        if (titleBar != null) {
            topPadding = titleBar.getHeight();
        }
        if (xPanelComponent != null) {
            // Uses the panel's exposed height, not its full height, as the bottom padding.
            bottomPadding = xPanelComponent.getView().getExposedHeight();
        }

        MapViewport.MapPadding mapPadding = new MapViewport.MapPadding();
        mapPadding.top = topPadding;
        mapPadding.bottom = bottomPadding;
        // Padding is applied only when the reset-map presenter exists, and that presenter is cast
        // to AbsResetMapPresenter.
        if (mapResetComponent != null && mapResetComponent.getPresenter() != null) {
            ((AbsResetMapPresenter)mapResetComponent.getPresenter()).setPadding(mapPadding);
        }

        // The gesture padding uses fixed values and does not use the computed top and bottom
        // paddings.
        mapLineComponent.getView().getGestureSettings().setPadding(85, 0, 0, ScreenUtil.dpToPx(getActivity(), 10.0F), ScreenUtil.dpToPx(getActivity(), 10.0F));
        // Every padding update also disables the business context map's UI settings.
        getBusinessContext().getMap().getUiSettings().setEnabled(false);
    }

    @Override
    protected View getComponentView(IComponent component) {
        // Returns null when the component or its view wrapper is missing, and the add methods then
        // skip their layout changes.
        if (component == null || component.getView() == null) {
            return null;
        }
        return component.getView().getView();
    }
}
