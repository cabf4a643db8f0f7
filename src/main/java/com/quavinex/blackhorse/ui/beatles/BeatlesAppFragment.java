/*
 * Shows one Beatles page inside a fragment whose root view is that page, and drives the page
 * through a nested presenter. createPresenter builds BeatlesPresenter from the fragment arguments,
 * and initViews stores the inflated root as page. The presenter's onAdd then reads the mina index
 * and URL, loads the page, and registers it with BeatlesPageStack when that stack is the
 * launcher's host. Start, resume, pause, stop, remove and back presses are forwarded to the page.
 * onAdd dereferences page, so it relies on initViews having run first.
 */
package com.quavinex.blackhorse.ui.beatles;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.launch.LauncherRegistry;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.util.PTrackerKt;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;
import com.quavinex.blackhorse.ui.didiendservice.EndServiceApi;

public class BeatlesAppFragment extends OneBikeComponentFragment {

    /**
     * Root view of the layout, set in initViews and shared by every presenter callback below.
     */
    private BeatlesPage page;
    /**
     * Keeps the int default 0 when the fragment has no arguments, and becomes -1 when the
     * arguments lack the key.
     */
    private int minaIndex;
    private String webViewUrl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The ENDSERVICE trace section opened here is closed in logLoadDuration, so it times attach to
        // the first layout.
        PTrackerKt.beginSection(PTrackerKt.Performance.ENDSERVICE);
    }

    @Override
    protected void logLoadDuration() {
        super.logLoadDuration();
        PTrackerKt.endSection(PTrackerKt.Performance.ENDSERVICE);
    }

    @Override
    protected LifecyclePresenterGroup createPresenter() {
        return new BeatlesPresenter(getContext(), getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.beatles_ride_webview_fragment;
    }

    @Override
    protected void initViews(ViewGroup viewGroup) {
        // The layout's root element must be a BeatlesPage, or this cast throws ClassCastException.
        page = (BeatlesPage) viewGroup;
    }

    /**
     * Inner (non-static) class, so it can write the fragment's page, minaIndex and webViewUrl
     * fields.
     */
    public class BeatlesPresenter extends LifecyclePresenterGroup<EndServiceApi> {

        private Bundle arguments;

        public BeatlesPresenter(Context context, Bundle arguments) {
            super(context, arguments);
            this.arguments = arguments;
        }

        @Override
        protected void onAdd(Bundle bundle) {
            super.onAdd(bundle);

            if (arguments != null) {
                // The keys match the ones BeatlesPageStack.openPage puts in the bundle. With no
                // arguments at all, webViewUrl stays null rather than "".
                minaIndex = arguments.getInt("mina_index", -1);
                webViewUrl = arguments.getString("arg_web_view_fragment_url", "");
            }
            page.load(minaIndex, webViewUrl);

            // The page is tracked only when the registry has a launcher for this index and its
            // host is a BeatlesPageStack. Otherwise the stack never pops or finishes it.
            BeatlesLauncher launcher = LauncherRegistry.get(minaIndex);
            if (launcher != null && launcher.getHost() instanceof BeatlesPageStack) {
                BeatlesPageStack stack = (BeatlesPageStack) launcher.getHost();
                stack.addPage(page);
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
        protected boolean onBackPressed(IPresenter.BackType type) {
            page.handleBackPressed();
            return true;
        }
    }
}
