/*
 * Hosts a BeatlesPage inside a fragment with its own RideCommonTitleBar. When the presenter group
 * is added it reads the index and URL from the fragment arguments, loads the page, hides the
 * page's title bar in favour of the fragment's, and hands the page to the launcher's
 * RideBeatlesRouter. After that, lifecycle callbacks, back presses and key events from the
 * activity are forwarded to the page.
 */
package com.didi.ride.beatles;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.launch.LauncherRegistry;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebViewContainer;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.ui.widget.RideCommonTitleBar;

public class RideBeatlesFragment extends LifecycleNormalFragment implements KeyEvent.Callback {

    private BeatlesPage page;
    private RideCommonTitleBar titleBar;
    /**
     * Stays -1 when the argument is missing, and that value is still passed to page.load and
     * LauncherRegistry.
     */
    private int minaIndex;
    private String url;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // page and titleBar are bound in onViewInflated, and onAdd uses both, so they must be
        // bound before the presenter group is added.
        return new BeatlesPresenter(getContext(), getArguments());
    }

    @Override
    protected void onViewInflated(ViewGroup rootView) {
        page = rootView.findViewById(R.id.beatles_page);
        titleBar = rootView.findViewById(R.id.common_title_bar);
    }

    public class BeatlesPresenter extends LifecyclePresenterGroup {

        private Bundle arguments;

        public BeatlesPresenter(Context context, Bundle bundle) {
            super(context, bundle);
            arguments = bundle;
        }

        @Override
        protected void onAdd(final Bundle outState) {
            super.onAdd(outState);

            if (arguments != null) {
                minaIndex = arguments.getInt("mina_index", -1);
                // With no arguments, minaIndex and url keep their earlier values, which are
                // -1-free defaults of 0 and null for a fresh fragment.
                url = arguments.getString("arg_web_view_fragment_url", "");
            }

            page.load(minaIndex, url);
            configurePage();

            // hand the loaded page to the launcher's router host
            BeatlesLauncher launcher = LauncherRegistry.get(minaIndex);
            // Only a launcher whose host is a RideBeatlesRouter receives the page; a missing
            // launcher or another host type leaves it unregistered.
            if (launcher != null && launcher.getHost() instanceof RideBeatlesRouter) {
                RideBeatlesRouter router = (RideBeatlesRouter) launcher.getHost();
                router.pushPage(page);
            }
        }

        @Override
        protected void onPageStart() {
            super.onPageStart();
            page.start();
        }

        @Override
        protected void onPageResume() {
            super.onPageResume();
            page.resume();
        }

        @Override
        protected void onPagePause() {
            super.onPagePause();
            page.pause();
        }

        @Override
        protected void onPageStop() {
            super.onPageStop();
            page.stop();
        }

        @Override
        protected void onRemove() {
            super.onRemove();
            page.destroy();
        }

        @Override
        protected boolean onBackPressed(IPresenter.BackType abandonReason) {
            // The page decides what back does, and the event is always reported as consumed.
            page.handleBackPressed();
            return true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_end_service_beatles_fragment_ly;
    }

    private void configurePage() {
        // Titles reported by the web view container are mirrored into the fragment's title bar.
        page.getWebTitleBar().setVisibility(View.GONE);
        page.getWebViewContainer().setChangeTitleListener(new BeatlesWebViewContainer.TitleChangeListener() {
            @Override
            public void onTitleChanged(String title) {
                titleBar.setTitle(title);
            }
        });

        // The title bar's back arrow goes through the same page back handling as a system back
        // press.
        titleBar.setLeftBackListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        page.handleBackPressed();
    }

    // Key events that the hosting activity hands to this fragment go on to the page view; before
    // the page exists they are not handled.

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return page != null && page.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return page != null && page.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return page != null && page.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return page != null && page.onKeyMultiple(keyCode, count, event);
    }

}
