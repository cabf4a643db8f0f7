/*
 * Runs show and dismiss later on the main thread through one Handler, and each call first cancels
 * whatever show or dismiss is still queued, so only the latest request takes effect. Showing is
 * skipped for a destroyed manager or when this fragment is already added under the tag, and
 * another dialog fragment holding that tag is dismissed first.
 */
package com.didi.sdk.view;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment {

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void show(final FragmentManager manager, String tag) {
        if (manager==null) {
            throw new IllegalArgumentException("manager is null");
        }
        final String finalTag;
        // An empty or null tag falls back to a fixed default tag.
        if (TextUtils.isEmpty(tag)) {
            finalTag = "__didi_dialog";
        } else {
            finalTag = tag;
        }

        // Clears every pending runnable of this handler, e.g. a dismiss queued just before this
        // show never runs.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (manager.isDestroyed()) {
                    return;
                }

                Fragment fragment = manager.findFragmentByTag(finalTag);
                if (fragment == BaseDialogFragment.this) {
                    return;
                }
                if (fragment!=null && fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
                FragmentTransaction tran = manager.beginTransaction();
                tran.add(BaseDialogFragment.this, finalTag);
                tran.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseDialogFragment.super.dismissAllowingStateLoss();
                }
                catch (Exception e) {
                    //在Activity状态不正确的时候不要抛出异常避免crash
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Plain dismiss takes the same posted, state-loss-allowing path, so it also cancels a
        // queued show.
        dismissAllowingStateLoss();
    }
}
