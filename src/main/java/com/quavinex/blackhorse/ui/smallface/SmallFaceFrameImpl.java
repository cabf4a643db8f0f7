/*
 * Implements a tappable, draggable frame view that opens a WebViewFragment when clicked. init
 * stores the Context and getView inflates the frame from it, so init must run first. setUrl and
 * setBusinessId only store fields, and the click handler reads both at click time. onDestroy
 * detaches the frame from its parent.
 */
package com.quavinex.blackhorse.ui.smallface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.LifecycleOwner;

import com.didi.bike.services.ServiceManager;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.RideRouter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.NavigationImpl;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.FragmentStack;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.ui.widgets.common.DraggableHelper;

@ServiceInfo
public class SmallFaceFrameImpl implements SmallFaceFrame {

    private Context context;
    private View frameView;
    private String url;
    private int businessId;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public View getView() {
        // Each call inflates a fresh view and overwrites frameView, so onDestroy only detaches the
        // latest one; with a null root, the layout's root layout_ attributes are not applied.
        frameView = LayoutInflater.from(context).inflate(R.layout.bh_frame_smallface, null);
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // url and businessId are read when the click happens, so values set after getView
                // still apply; a new BusinessContext is built on each click.
                RideRouter.getInstance().startFragment(createBusinessContext(getBusinessId()), WebViewFragment.class, WebViewLauncher.createBundle(url));
            }
        });
        DraggableHelper.enableDrag(frameView);
        return frameView;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getBusinessId() {
        return businessId;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // If getView was never called, frameView is null and nothing happens; a view that has no
        // parent is left as it is.
        if (frameView != null) {
            ViewParent parent = frameView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup)frameView.getParent()).removeView(frameView);
            }
        }
    }

    /**
     * Combines FragmentStack's navigation for bizId, the MapService map and the ActivityStack
     * Context; the last initContext argument is passed as null.
     */
    private static BusinessContext createBusinessContext(int bizId) {
        NavigationImpl navigation = FragmentStack.getInstance().getNavigation(bizId);
        MapService mapService = ServiceManager.getInstance().getService(ActivityStack.getContext(), MapService.class);
        BusinessContext businessContext = new BusinessContext();
        businessContext.initContext(ActivityStack.getContext(), navigation, mapService.getMap(), null);
        return businessContext;
    }
}
