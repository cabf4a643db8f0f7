package com.didi.cardscan.permission;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Usage:
 * PermissionRequester.create(activity).requestPermissions(...);
 * PermissionRequester.create(activity).startActivityForResult(...);
 */
public final class PermissionRequester {

    private InlineFragment fragment;

    /**
     * Create a request
     *
     * @param activity FragmentActivity
     * @return This class's instance
     */
    public static PermissionRequester create(FragmentActivity activity) {
        return new PermissionRequester(activity);
    }

    /**
     * When activity is null or finishing, fragment stays null and every request below is silently
     * dropped.
     */
    private PermissionRequester(FragmentActivity activity) {
        if (null != activity && !activity.isFinishing()) {
            fragment = getOrAddFragment(activity);
        }
    }

    private InlineFragment getOrAddFragment(FragmentActivity activity) {
        // The fixed tag lets repeated create() calls on the same activity reuse one headless
        // fragment instead of stacking new ones.
        String token = "INLINE_ACTIVITY_RESULT_FRAGMENT";
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        InlineFragment inlineFragment = (InlineFragment) fragmentManager.findFragmentByTag(token);
        if (null == inlineFragment) {
            inlineFragment = InlineFragment.newInstance();
            // Allowing state loss avoids an exception if this runs after the activity's state is
            // saved.
            fragmentManager.beginTransaction().add(inlineFragment, token).commitAllowingStateLoss();
            // Runs the add now, so the fragment is attached before a request is forwarded to it.
            fragmentManager.executePendingTransactions();
        }

        return inlineFragment;
    }

    /**
     * Request permissions from user
     *
     * @param permissions Permission need to permit
     * @param requestCode Request code
     * @param callback    {@link PermissionCallback} is a listener
     */
    public void requestPermissions(String[] permissions, int requestCode, PermissionCallback callback) {
        if (null != fragment) {
            fragment.requestPermissions(permissions, requestCode, callback);
        }
    }

    /**
     * Start activity
     *
     * @param intent      The description of the activity to start.
     * @param requestCode The request code identifying this request. When an
     *                    activity returns a result, this identifier will be provided
     *                    as an argument.
     * @param callback    {@link ActivityResultCallback} is a callback interface.
     */
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        if (null != fragment) {
            fragment.startActivityForResult(intent, requestCode, callback);
        }
    }
}
