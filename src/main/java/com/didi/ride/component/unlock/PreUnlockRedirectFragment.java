/*
 * Hosts one interrupt step at a time inside a page registered under the service name
 * preunlock_redirect. showInterrupt looks up an InterruptHandler by route, lets it build a
 * sub-view and a presenter, and swaps both into the container and into the page's presenter group.
 * The nested presenter group is made in createPresenterGroup. It holds this page as its view,
 * registers the page with UnlockMessageDispatcher, unregisters it on destroy and replays a saved
 * message on restore. handleResult turns activity results into navigation, and the remaining
 * UnlockHandler methods shown return fixed defaults or do nothing.
 */
package com.didi.ride.component.unlock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.utils.ServiceUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.base.RideRouter;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.SubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "preunlock_redirect")
public class PreUnlockRedirectFragment extends LifecycleNormalFragment implements UnlockRedirectView, UnlockHandler {
    private FrameLayout container;
    private CommonTitleBar titleBar;
    /**
     * The page's presenter group; back presses and interrupt presenters both go through it.
     */
    private PreUnlockRedirectPresenter presenter;
    /**
     * The sub-view now on screen; it is null until the first interrupt and is replaced by each
     * later one.
     */
    private SubComponent currentView;
    /**
     * Presenter of the shown interrupt, kept so the next interrupt can remove it from the group
     * before adding its own.
     */
    private RideAbsInterruptPresenter interruptPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void onViewInflated(ViewGroup view) {
        container = (FrameLayout) view.findViewById(R.id.container);
        titleBar = (CommonTitleBar) view.findViewById(R.id.bike_title_bar);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A top-left back goes to the group's onBackPressed, which always leaves the page
                // through goBack.
                presenter.onBackPressed(IPresenter.BackType.TopLeft);
            }
        });

    }

    @Override
    public void showInterrupt(String route, Bundle args) {
        // Returns at once when the fragment is not attached, since getContext and the container
        // are then not usable.
        if (!isAdded()) {
            return;
        }
        // The old sub-view is hidden before the lookup, so a route with no handler leaves the
        // container showing nothing visible.
        if (currentView != null && currentView.getView() != null) {
            currentView.getView().setVisibility(View.GONE);
        }
        InterruptHandler handler = loadInterrupt(route);
        if (handler == null) return;

        // Only one interrupt presenter lives in the group at a time: the previous one is removed
        // before the new one is made.
        if (interruptPresenter!=null) {
            presenter.removePresenter(interruptPresenter);
        }
        // The view and presenter are built from the fragment's own arguments, while the caller's
        // args reach the view only through bindArguments below.
        currentView = handler.createView(getContext(), container, getArguments());
        interruptPresenter = handler.createPresenter(getBusinessContext(), getArguments());

        // A handler may return no presenter; then the view is given a null presenter and nothing
        // is added to the group.
        if (interruptPresenter != null) {
            interruptPresenter.setIView(currentView);
            interruptPresenter.setComponent(this);
            presenter.addPresenter(interruptPresenter);
        }

        if (currentView != null) {
            currentView.setPresenter(interruptPresenter);
            currentView.bindArguments(args);
            if (currentView instanceof BaseSubComponent) {
                ((BaseSubComponent) currentView).onAttachToGroup(container);
            }

            View v = currentView.getView();
            if (v != null) {
                // The container holds exactly one sub-view: earlier children are cleared, then the
                // new view fills it in both directions.
                container.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                container.addView(v, params);
            }
        }

        // An empty or null title keeps whatever title the bar already shows.
        String title = handler.getTitle(getContext(), getArguments());
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }


    /**
     * Looks the handler up in the service registry by route name; any exception during lookup is
     * printed and treated like a missing handler, so the result is null.
     */
    private InterruptHandler loadInterrupt(String route) {
        try {
            InterruptHandler handler = ServiceUtils.getServiceByName(InterruptHandler.class, route);
            if (handler == null) {
                handler = ServiceUtils.getServiceByName(InterruptHandler.class, route);
                if (handler == null) {
                    return null;
                }
            }
            return handler;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void addPresenter(PresenterGroup target, IPresenter presenter) {
        if (presenter != null) target.addChild(presenter);
    }

    @Override
    public boolean supportsType(int type) {
        return false;
    }

    @Override
    public void prepare(Context context, Bundle args) {

    }

    @Override
    public void setCode(String code) {

    }

    @Override
    public String getScanCode() {
        return null;
    }

    @Override
    public String getManualCode() {
        return null;
    }


    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void setCallback(UnlockCallback callback) {

    }

    @Override
    public void attachContext(Context ctx) {

    }


    @Override
    public void bindContext(BusinessContext businessContext) {

    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String resolveString(String res) {
        return null;
    }

    @Override
    public void handleResult(int requestCode, int resultCode) {
        // Request codes 22, 17 and 32 act only with result code 1: 22 goes back with
        // key_user_confirmation_accepted set to true, 17 opens the mainland authentication page
        // through HtwHelper with the replace flag set, 32 goes back to the root. Result code 0
        // with any request counts as cancelled and backs out through the presenter; other pairs,
        // such as 22 with result 2, do nothing.
        if (requestCode == 22 && resultCode == 1) {
            Bundle result = new Bundle();
            result.putBoolean("key_user_confirmation_accepted", true);
            RideRouter.goBack(getBaseView(), result);
        } else if (requestCode == 17 && resultCode == 1) {
            HtwHelper.openMainlandAuthWithReplace(getBaseView(), true);
        } else if (requestCode == 32 && resultCode == 1) {
            RideRouter.goBackRoot(getBaseView());
        } else if (resultCode == 0) {
            presenter.onBackPressed((IPresenter.BackType) null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bike_jump_layout;
    }

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // Built here because it needs the business context and arguments; attachView then makes
        // this fragment its view and registers it with the message dispatcher.
        presenter = new PreUnlockRedirectPresenter(getBusinessContext(), getArguments(), getBizType());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getType() {
        return 0;
    }

    public static class PreUnlockRedirectPresenter extends LifecyclePresenterGroup<UnlockRedirectView> {

        public PreUnlockRedirectPresenter(BusinessContext context, Bundle args, String bizType) {
            super(context.getContext(), args);
        }

        /** The page becomes this group's view and the target of replayed unlock messages. */
        public void attachView(UnlockRedirectView view) {
            setIView(view);
            UnlockMessageDispatcher.register(view);
        }

        public void addPresenter(IPresenter presenter) {
            addChild(presenter);
        }

        public void removePresenter(IPresenter presenter) {
            removeChild(presenter);
        }

        /** The page's own back button and a cancelled interrupt leave the page. */
        @Override
        protected boolean onBackPressed(IPresenter.BackType backType) {
            goBack();
            return true;
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Unregisters the same view that attachView registered, after the base destroy has
            // run.
            UnlockMessageDispatcher.unregister(getIView());
        }

        @Override
        protected void onRestore(Bundle savedInstanceState) {
            super.onRestore(savedInstanceState);
            // Replays the message saved under key_msg_type together with its key_msg_data bundle;
            // when nothing was saved both reads give null, and the dispatcher receives those
            // values as they are.
            String type = savedInstanceState.getString("key_msg_type");
            Bundle data = savedInstanceState.getBundle("key_msg_data");
            UnlockMessageDispatcher.dispatch(type, data);
        }

    }

}
