/*
 * Shows one mini-program page as a fragment. The mini program's index and the page address travel
 * in the fragment's arguments, so the fragment finds its mini program in the pool again when it is
 * recreated. onCreateView makes the web engine through the launch config's engine factory and
 * loads the address. Resume, pause and destroy are passed on to that engine, and the launch
 * config's page listener hears each time the page becomes visible, whether on resume or when the
 * pages above it close.
 */
package com.didi.dimina.container.mina;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.concurrent.DMMinaPool;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.page.IPageHost;
import com.didi.dimina.container.webengine.WebEngine;

/**
 * One page of a mini program: the web engine that its mini program's config makes, loading the
 * page's address, and following the fragment's life.
 */
public class DMPageFragment extends Fragment implements IPageHost {

    private static final String KEY_MINA_INDEX = "mina_index";
    private static final String KEY_URL = "url";

    private DMPage page;
    private WebEngine webEngine;

    /**
     * The index and address go into arguments rather than fields because the framework keeps a
     * fragment's arguments when it recreates the fragment.
     */
    public static DMPageFragment newInstance(int minaIndex, String url) {
        DMPageFragment fragment = new DMPageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MINA_INDEX, minaIndex);
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public int getMinaIndex() {
        // Gives -1 when the fragment has no arguments or no index.
        return getArguments() == null ? -1 : getArguments().getInt(KEY_MINA_INDEX, -1);
    }

    @Override
    public DMPage getPage() {
        // The page is made once and reused, so the PageManager's push and remove, which both call
        // getPage, act on the same object.
        if (page == null) {
            page = new DMPage(getArguments() == null ? null : getArguments().getString(KEY_URL), this);
        }
        return page;
    }

    public WebEngine getWebEngine() {
        return webEngine;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        DMMina mina = DMMinaPool.getMina(getMinaIndex());
        // If the mini program is gone from the pool or has no config or factory, no engine is made
        // and the page stays an empty frame.
        DMConfig.EngineFactory factory = mina == null || mina.getConfig() == null
                ? null : mina.getConfig().getLaunchConfig().getEngineFactory();
        if (factory != null) {
            webEngine = factory.createWebEngine(requireActivity());
        }
        // Only an engine that is itself a View is shown, but the address is loaded into any
        // engine.
        if (webEngine instanceof View) {
            root.addView((View) webEngine, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (webEngine != null && getPage().getUrl() != null) {
            webEngine.loadUrl(getPage().getUrl());
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webEngine != null) {
            webEngine.dmResume();
        }
        // A page hidden under the top one resumes with the activity but is not reported as shown;
        // onHiddenChanged reports it once it is shown again.
        if (!isHidden()) {
            notifyPageShow();
        }
    }

    /**
     * A page below the top one is hidden; it is shown again when the pages above it close.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            notifyPageShow();
        }
    }

    private void notifyPageShow() {
        DMMina mina = DMMinaPool.getMina(getMinaIndex());
        DMConfig.PageListener listener = mina == null || mina.getConfig() == null
                ? null : mina.getConfig().getLaunchConfig().getPageListener();
        if (listener != null) {
            listener.onPageShow(mina, getPage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webEngine != null) {
            webEngine.dmPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webEngine != null) {
            webEngine.dmDestroy();
            // Cleared so that no later lifecycle call reaches a destroyed engine.
            webEngine = null;
        }
    }
}
