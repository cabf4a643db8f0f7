package com.didi.payment.base.router;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts an activity for a result and hands the result to a listener instead of the caller's
 * onActivityResult: a headless fragment added to the activity receives it.
 */
public final class ActivityResultHelper {

    private static final String TAG = "PayActivityResultHelper";

    public interface ResultListener {
        void onActivityResult(int resultCode, Intent data);
    }

    private final ResultFragment fragment;

    private ActivityResultHelper(ResultFragment fragment) {
        this.fragment = fragment;
    }

    public static ActivityResultHelper of(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return new ActivityResultHelper(fragment);
    }

    public static ActivityResultHelper with(Activity activity) {
        return of(activity);
    }

    public void startActivityForResult(Intent intent, ResultListener listener) {
        fragment.start(intent, listener);
    }

    /**
     * Kept across configuration changes so that a result still finds its listener.
     */
    public static class ResultFragment extends Fragment {

        private final SparseArray<ResultListener> listeners = new SparseArray<>();
        private int nextRequestCode = 1;

        public ResultFragment() {
            setRetainInstance(true);
        }

        void start(Intent intent, ResultListener listener) {
            // Request codes stay in the lower 16 bits, as the framework requires.
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode >= 0xffff ? 1 : nextRequestCode + 1;
            listeners.put(requestCode, listener);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultListener listener = listeners.get(requestCode);
            listeners.remove(requestCode);
            if (listener != null) {
                listener.onActivityResult(resultCode, data);
            }
        }
    }
}
