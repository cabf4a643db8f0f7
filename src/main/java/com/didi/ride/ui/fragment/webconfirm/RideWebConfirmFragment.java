/*
 * Shows a web page under a title bar, with a one-button bar at the bottom. The presenter is built
 * from the fragment arguments and drives this fragment through the WebConfirmView interface. It
 * calls setTitle and loadUrl, which work only after onViewInflated has looked up the title bar and
 * web view. A top-left back click goes to the presenter group, and the bottom button's presenter
 * joins the same group so it shares the group's lifecycle.
 */
package com.didi.ride.ui.fragment.webconfirm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.component.onebutton.OneButtonFactory;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "ride_web_confirm")
public class RideWebConfirmFragment extends LifecycleNormalFragment implements WebConfirmView {
    private RideCommonTitleBar titleBar;
    private FusionWebView webView;
    private FrameLayout bottomContainer;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return createPresenter();
    }

    protected RideWebConfirmPresenter createPresenter() {
        return new RideWebConfirmPresenter(getContext(), getArguments());
    }

    @Override
    protected void onViewInflated(ViewGroup rootView) {
        titleBar = (RideCommonTitleBar) this.rootView.findViewById(R.id.title_bar);
        // The null check makes the back button do nothing once no presenter group exists;
        // otherwise the press is reported as a top-left back.
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenterGroup != null) {
                    ((RideWebConfirmPresenter) presenterGroup).handleBackPress(IPresenter.BackType.TopLeft);
                }
            }
        });

        webView = (FusionWebView) rootView.findViewById(R.id.wv_webview);
        bottomContainer = (FrameLayout) rootView.findViewById(R.id.vg_bottom_container);
        initBottomComponent(bottomContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_web_confirm;
    }

    @Override
    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Creates the one-button component in the given container and places its view full width with
     * wrapped height. It gets 8 dp top, left and right margins, and its presenter is then
     * registered with the page's presenter group.
     */
    private void initBottomComponent(ViewGroup rootView) {
        OneButtonFactory oneButtonCreator = new OneButtonFactory();
        initComponent(oneButtonCreator, null, rootView, 2019);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 8.0F);
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 8.0F);
        layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 8.0F);
        addComponentView(rootView, oneButtonCreator.getView(), layoutParams);
        addPresenter(presenterGroup, oneButtonCreator.getPresenter());
    }
}
