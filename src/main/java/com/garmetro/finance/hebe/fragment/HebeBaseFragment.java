/*
 * Base fragment that keeps a typed reference to its host activity between attach and detach and
 * holds an optional page listener. The host must be a HebeBaseActivity, or the cast in onAttach
 * throws.
 */
package com.garmetro.finance.hebe.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.garmetro.finance.hebe.activity.HebeBaseActivity;

public class HebeBaseFragment extends Fragment {

    protected HebeBaseActivity activity;
    protected PageListener pageListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HebeBaseActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public PageListener getPageListener() {
        return pageListener;
    }

    /**
     * Checked by async callbacks before they touch views or the activity.
     */
    protected boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && !isDetached();
    }
}
