/*
 * Request opens the page routed to a uri's path. start looks the path up in RouterStore and copies
 * the extras into an Intent. It launches the activity directly, or through a view-less
 * ResultFragment when an ActivityCallback should get the activity's result. The callback's
 * onResult gets false when there is no context, no route or a target that is not an Activity, and
 * true once the launch was issued. ResultFragment is added synchronously, launches from its
 * onCreate and removes itself after delivering.
 */
package com.didi.drouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.store.RouterStore;

import java.io.Serializable;

/**
 * A request to open the page of a path, with extras.
 */
public class Request {
    private static final String TAG = "DRouter";
    private static final String RESULT_FRAGMENT = "drouter_result_fragment";

    private final String mUri;
    private final Bundle mExtras = new Bundle();

    public Request(String uri) {
        // A null uri becomes the empty string, so path() and the log line never see null.
        mUri = uri == null ? "" : uri;
    }

    public String getUri() {
        return mUri;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public Request putExtra(String key, String value) {
        mExtras.putString(key, value);
        return this;
    }

    public Request putExtra(String key, Serializable value) {
        mExtras.putSerializable(key, value);
        return this;
    }

    public Request putExtras(Bundle extras) {
        if (extras != null) {
            mExtras.putAll(extras);
        }
        return this;
    }

    public void start(Context context) {
        start(context, null);
    }

    /**
     * Starts the activity of the path. An {@link RouterCallback.ActivityCallback} gets the
     * activity's result when the context is a FragmentActivity; every callback gets the
     * {@link Result}, unsuccessful when the path has no page.
     */
    public void start(Context context, RouterCallback callback) {
        if (context == null) {
            // Falls back to DRouter's context when the caller passes none; if that is also null
            // the request fails below.
            context = DRouter.getContext();
        }
        Class<?> target = RouterStore.getRoute(path(mUri));
        if (context == null || target == null || !Activity.class.isAssignableFrom(target)) {
            Log.w(TAG, "no page for " + mUri);
            if (callback != null) {
                callback.onResult(new Result(this, false));
            }
            return;
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(mExtras);
        // Both conditions are needed for the result path; an ActivityCallback with a
        // non-FragmentActivity context gets a plain start and its onActivityResult is never
        // called.
        if (callback instanceof RouterCallback.ActivityCallback && context instanceof FragmentActivity) {
            ResultFragment.start((FragmentActivity) context, intent, (RouterCallback.ActivityCallback) callback);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context, such as the application
                // context, needs a new task, or Android throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        if (callback != null) {
            callback.onResult(new Result(this, true));
        }
    }

    /**
     * The path of a "scheme://host/path" or "/path" uri.
     */
    private static String path(String uri) {
        if (uri.startsWith("/")) {
            return uri;
        }
        String path = Uri.parse(uri).getPath();
        return path == null ? uri : path;
    }

    /**
     * A fragment without a view that starts the activity and hands its result to the callback.
     */
    public static class ResultFragment extends Fragment {
        private static final int REQUEST_CODE = 0x4452;
        /**
         * Intent and callback are plain fields that are not saved with the fragment's state, which
         * is why onCreate checks for null after a recreation.
         */
        private Intent mIntent;
        private RouterCallback.ActivityCallback mCallback;

        static void start(FragmentActivity activity, Intent intent, RouterCallback.ActivityCallback callback) {
            ResultFragment fragment = new ResultFragment();
            fragment.mIntent = intent;
            fragment.mCallback = callback;
            FragmentManager manager = activity.getSupportFragmentManager();
            // commitNow runs onCreate before returning, so the activity is already launched when
            // start() reports success; allowing state loss keeps this from throwing after the host
            // saved its state.
            manager.beginTransaction().add(fragment, RESULT_FRAGMENT).commitNowAllowingStateLoss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mIntent == null) {
                // Recreated by the system without its callback: nothing to deliver to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Launching from the fragment routes the result to this fragment's onActivityResult
            // rather than the host activity's.
            startActivityForResult(mIntent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (mCallback != null) {
                mCallback.onActivityResult(resultCode, data);
            }
            // Each fragment serves one launch and then removes itself, even when the callback is
            // null.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
