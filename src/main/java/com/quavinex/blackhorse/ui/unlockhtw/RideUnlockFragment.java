/*
 * Assembles the unlocking page from separate components whose presenters are added to
 * presenterGroup, a RideUnlockPresenter built from the business context and arguments. initViews
 * wires the title bar's left click to a TopLeft back dispatch and attaches an inflated bottom
 * container to rootView. It then adds the map-line component, the unlock and operation panels
 * inside the bottom bar, a reset-map button and an unlock board. After onPageResume, a delayed
 * task turns the title bar and bottom container sizes into map padding for the reset-map
 * presenter. showRoadSpike, reached through BaseUnlockView, adds a RoadSpikeComponent at most
 * once.
 */
package com.quavinex.blackhorse.ui.unlockhtw;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.component.operation.RideOperationPanelComponent;
import com.didi.bike.component.operation.view.IOperationPanelView;
import com.didi.bike.component.resetmapview.AbsResetMapComponent;
import com.didi.bike.component.resetmapview.RideResetMapComponent;
import com.didi.bike.component.unlockpanel.RideUnlockPanelComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.utils.OmegaUtils;
import com.didi.onecar.utils.UIUtils;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.roadspike.RoadSpikeComponent;
import com.didi.ride.component.unlockboard.RideUnlockBoardContainerComponent;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.didi.bike.utils.PixUtil;

/**
 * 开锁中页面
 */
@Deprecated
@ServiceProvider(value = Fragment.class, alias = "ride_old_unlock")
public class RideUnlockFragment extends OneBikeComponentFragment implements BaseUnlockView {

    private TitleBar titleBar;
    private ViewGroup bottomContainer;
    private ViewGroup bottomBar;
    protected AbsResetMapComponent resetMapComponent;
    /**
     * Guards updateMapPadding; it becomes true in onPageResume, so padding is only computed once
     * the page has been resumed.
     */
    private boolean layoutReady = false;

    private RoadSpikeComponent roadSpikeComponent;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // The presenter receives the same arguments bundle that the components later get through
        // getArguments().
        return new RideUnlockPresenter(getBusinessContext(), getArguments());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OmegaUtils.putGlobal("g_PageId", "wait");

    }

    // The base class calls initViews with the inflated layout itself.
    protected void a(ViewGroup contentView) {
        initViews(contentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_unlock_fragment;
    }

    protected void initViews(ViewGroup container) {

        titleBar = (TitleBar)container.findViewById(R.id.title_bar);

        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // Back clicks are dropped while no presenter group exists.
                if (presenterGroup !=null){
                    presenterGroup.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }

            @Override
            public void onRightClick() {
            }
        });

        // Inflating against rootView with attachToRoot false only supplies parent-type layout
        // params; addBottomContainer attaches the view later with its own params.
        bottomContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ride_layout_waitrsp_bottom,rootView , false);
        bottomBar = (ViewGroup) bottomContainer.findViewById(R.id.bike_waitrsp_bottom_bar);
        // The reset-map and board components added below use RelativeLayout rules anchored to the
        // id that addBottomContainer gives the bottom container.
        addBottomContainer(rootView);

        //添加地图划线页面
        addMapLineComponent(rootView);
        //底部面板容器
        addPanelComponents(bottomBar);
        // 添加重置地图
        addResetMapComponent(rootView);
        // 添加开锁指引
        addUnlockBoardComponent(rootView);
    }

    @Override
    public void setTitle(String title) {
        titleBar.setTitle(title);

    }

    private void addMapLineComponent(ViewGroup container){
        RideMapLineComponent component = new RideMapLineComponent();
        initComponent(component,
                "map_line",
                container,
                1005,
                getArguments());
        // Unlike the other add methods, this one skips a null presenter.
        if(component.getPresenter() !=null){
            addPresenter(presenterGroup, component.getPresenter());
        }

    }

    protected void addResetMapComponent(ViewGroup container) {
        ComponentParams params = ComponentParams.from(this.getBusinessContext(),
                getSid(), 1005);

        // The component sees the fragment arguments through its extras, with the activity and this
        // fragment added as params.
        params.extras.putAll(getArguments());
        params.add(getActivity()).add(this);

        resetMapComponent = new RideResetMapComponent();
        resetMapComponent.init(params, container);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The button sits at the right edge just above the bottom container, with 12 dp bottom and
        // right margins converted to pixels.
        rlp.addRule(RelativeLayout.ABOVE, R.id.bike_waitrsp_rl_bottom_container);
        rlp.bottomMargin = PixUtil.dp2px(getContext(),12.0F);
        rlp.rightMargin = PixUtil.dp2px(getContext(),12.0F);

        resetMapComponent.getView().getView().setId(R.id.ofo_wait_rsp_reset_view);

        addComponentView(container, resetMapComponent.getView(), rlp);
        addPresenter(presenterGroup, resetMapComponent.getPresenter());
    }

    private void addUnlockBoardComponent(ViewGroup container){
        RideUnlockBoardContainerComponent unLockBoardComponent = new RideUnlockBoardContainerComponent();
        // No tag or parent is passed here; insertComponentView places the view below instead.
        initComponent(unLockBoardComponent,
                null,null,
                1005,
                getArguments());

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the BELOW rule, the board fills the space between the title bar and the
        // bottom container at full width.
        rlp.addRule(RelativeLayout.ABOVE, R.id.bike_waitrsp_rl_bottom_container);
        //放在id为title bar的下面
        rlp.addRule(RelativeLayout.BELOW, R.id.title_bar);

        insertComponentView(container, unLockBoardComponent.getView(), ViewGroup.LayoutParams.MATCH_PARENT,rlp);
        addPresenter(presenterGroup, unLockBoardComponent.getPresenter());

    }

    private void addBottomContainer(ViewGroup container){
        ViewGroup.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) rlp).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Pinned to the bottom of the parent at full width; the id set right after is what the
        // reset-map and board rules anchor to.
        container.addView(bottomContainer,rlp);
        bottomContainer.setId(R.id.bike_waitrsp_rl_bottom_container);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        layoutReady = true;
        // The 100 ms delay means the callback can run after the fragment has gone, which is why
        // updateMapPadding rechecks the host and root first.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapPadding();
            }
        },100L);
    }

    private void updateMapPadding() {
        if (isDetached() || getHost() == null || rootView == null) {
            return;
        }
        if (!layoutReady) {
            return;
        }

        int[] location = new int[2];
        rootView.getLocationOnScreen(location);

        int titleBarHeight = 0;
        if (titleBar != null) {
            titleBarHeight = titleBar.getHeight();
        }
        // Top padding is the root's screen Y minus what UIUtils.getStatusBarHeight returns, plus the title bar. For
        // example, a root at 72, a value of 72 and a 48 px title bar give 48.
        int top = location[1] - UIUtils.getStatusBarHeight(getContext()) + titleBarHeight;
        // Bottom padding is the bottom container's measured height, read only when this runs after
        // a resume.
        int bottom = bottomContainer.getHeight();

        ViewportConfig.Padding padding = new ViewportConfig.Padding();
        padding.top = top;
        padding.bottom = bottom;

        // Only the reset-map presenter receives the padding.
        if (resetMapComponent != null && resetMapComponent.getPresenter() != null) {
            resetMapComponent.getPresenter().setPadding(padding);
        }
    }

    protected void addPanelComponents(ViewGroup container) {
        addUnlockPanelComponent(container);
        addOperationPanelComponent(container);
    }

    private void addUnlockPanelComponent(ViewGroup container) {
        RideUnlockPanelComponent component = new RideUnlockPanelComponent();

        // This overload is called without the arguments bundle, unlike the other components.
        initComponent(component,
                null,
                container,
                1005
                );

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addComponentView(container, component.getView(), lp);
        addPresenter(presenterGroup, component.getPresenter());
    }

    private void addOperationPanelComponent(ViewGroup container) {
        RideOperationPanelComponent component = new RideOperationPanelComponent();
        initComponent(component,
                "operation",
                container,
                1005,
                getArguments());

        View panelView = null;
        IOperationPanelView view = component.getView();

        // The operation component may have no view; its presenter is still added below.
        if (view != null) {
            panelView = view.getView();
        }

        if (panelView != null) {
            // One pixel of left and right padding, top padding reset to 0, bottom padding kept.
            int leftRight = 1;
            panelView.setId(R.id.ofo_on_service_operation_view_id);
            panelView.setPadding(leftRight, 0, leftRight, panelView.getPaddingBottom());

            container.addView(panelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addPresenter(presenterGroup, component.getPresenter());
    }

    @Override
    public void showRoadSpike() {
        // The presenter calls this each time FREE_CHARGE is observed, so the first call creates
        // the component and later ones return here.
        if (roadSpikeComponent != null) {
            return;
        }
        roadSpikeComponent = new RoadSpikeComponent();
        initComponent(roadSpikeComponent,
                null,
                null,
                1005,
                getArguments());

        // Only the presenter is registered; no view of this component is added here.
        addPresenter(presenterGroup, roadSpikeComponent.getPresenter());
    }

}
