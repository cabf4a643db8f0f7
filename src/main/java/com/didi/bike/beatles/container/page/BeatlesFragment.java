/*
 * Fragment that hosts one BeatlesPage. newInstance stores the page index and URL as arguments, and
 * onCreate reads them back. onCreateView inflates the page and loads it, and each later lifecycle
 * callback is forwarded to that page. A back key release is routed to the page's own back
 * handling.
 */
package com.didi.bike.beatles.container.page;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.bike.beatles.container.R;

/**
 * 页面实体
 */
public class BeatlesFragment extends Fragment implements KeyEvent.Callback {

    /**
     * -1 when the arguments lack an index; stays 0 if there are no arguments at all.
     */
    private int mPageIndex;
    private String mPageUrl;
    private BeatlesPage mPage;

    /**
     * A page of the launch at pageIndex that loads url; the keys are the ones onCreate reads.
     */
    public static BeatlesFragment newInstance(int pageIndex, String url) {
        BeatlesFragment fragment = new BeatlesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mina_index", pageIndex);
        bundle.putString("arg_web_view_fragment_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null until the view is created.
     */
    public BeatlesPage getPage() {
        return mPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to -1 and an empty URL when a key is missing; without a bundle both
            // fields keep their Java defaults, 0 and null.
            mPageIndex = bundle.getInt("mina_index", -1);
            mPageUrl = bundle.getString("arg_web_view_fragment_url", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a BeatlesPage for this cast; attachToRoot is false because the
        // fragment attaches the returned view itself.
        mPage = (BeatlesPage) LayoutInflater.from(getContext()).inflate(
                R.layout.beatles_ride_webview_fragment, container, false);
        // Loading here means the page has its config and views before onStart forwards start to
        // it.
        mPage.load(mPageIndex, mPageUrl);
        return mPage;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on onCreateView having set mPage.
        mPage.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPage.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPage.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPage.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPage.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key presses unconsumed; only the release of back is handled.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key up and handed to the page, which closes it through the
        // launcher's host.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPage.handleBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }
}
