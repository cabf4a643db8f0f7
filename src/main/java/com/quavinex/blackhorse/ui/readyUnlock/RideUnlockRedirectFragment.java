/*
 * Hosts a ride-unlock component inside a page with a title bar, and is registered as a Fragment
 * service under the "ride_old_redirect" alias. createPresenterGroup builds the
 * RideUnlockRedirectPresenter and keeps it in a field. initViews uses that presenter as the parent
 * for the component's presenter and as the target of the title bar's back tap. The unlock view
 * then calls back into this fragment to set the title and to add or remove child presenters. The
 * back listener and attachPresenter both dereference the field, so createPresenterGroup must have
 * run before initViews.
 */
package com.quavinex.blackhorse.ui.readyUnlock;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.readyunlock.IInterruptContainerView;
import com.didi.bike.readyunlock.RideUnlockComponent;
import com.didi.bike.readyunlock.RideUnlockRedirectPresenter;
import com.didi.bike.readyunlock.view.RideUnlockView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@ServiceProvider(value = {Fragment.class}, alias = "ride_old_redirect")
@Deprecated
public class RideUnlockRedirectFragment extends OneBikeComponentFragment implements IInterruptContainerView.Callback {
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    private FrameLayout container;
    private CommonTitleBar titleBar;

    private RideUnlockRedirectPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_bike_jump_layout;
    }

    @Override
    protected void initViews(ViewGroup contentViewContainer) {
        container = (FrameLayout) contentViewContainer.findViewById(R.id.container);
        titleBar = (CommonTitleBar) contentViewContainer.findViewById(R.id.bike_title_bar);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Sends the top-left back tap through the presenter group, tagged TopLeft, rather
                // than closing the fragment here.
                presenter.dispatchBackPressed(IPresenter.BackType.TopLeft);
            }
        });
        // Sends this trace event each time the views are built, not once per fragment.
        BikeTrace.newBuilder("bike_loading_sw").put("subchannel", 99).send();

        RideUnlockComponent component = new RideUnlockComponent();
        // Mounts the component into the container frame and passes the fragment's arguments
        // through unchanged.
        initComponent(component, null, container, 1030, getArguments());

        RideUnlockView view = component.getView();
        // With this fragment as the view's Callback, the view's title and presenter changes arrive
        // at setTitle, addPresenter and removePresenter below.
        view.setCallback(this);

        attachPresenter(presenter, component.getPresenter());
    }

    // Reads the asset as UTF-8 line by line and appends a newline after every line, including the
    // last. If an IOException occurs, it returns whatever was read so far, which may be an empty
    // string.
    public String readIndexJs() {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream assetStream = getContext().getAssets().open("index.js");
            InputStreamReader isr = new InputStreamReader(assetStream, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String str;
            while ((str = br.readLine()) != null) {
                sb.append(str).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    protected void attachPresenter(PresenterGroup parent, IPresenter controller) {
        // A null controller is skipped without error, so a component without a presenter is still
        // mounted.
        if (controller != null) {
            parent.addChild(controller);
        }
    }

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // Stored as well as returned so that the back listener and the add and remove callbacks
        // reach the same group.
        presenter = new RideUnlockRedirectPresenter(getBusinessContext(), getArguments(), getComponentHost());
        return presenter;
    }

    @Override
    public void setTitle(String title) {
        // titleBar is assigned in initViews, so this works only after the views are built.
        titleBar.setTitle(title);
    }

    @Override
    public void addPresenter(IPresenter presenter) {
        this.presenter.addChild(presenter);
    }

    @Override
    public void removePresenter(IPresenter presenter) {
        this.presenter.removeChild(presenter);
    }
}
