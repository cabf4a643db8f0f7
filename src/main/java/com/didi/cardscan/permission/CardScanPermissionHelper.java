/*
 * Sends startActivityForResult and permission requests through one InlineFragment attached to the
 * activity under a fixed tag, and reuses an already attached one. The constructor finds or adds
 * that fragment, and the two request methods forward to it with their listeners. When the activity
 * is null or finishing, no fragment is attached and both request methods do nothing.
 */
package com.didi.cardscan.permission;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 通过无界面的Fragment发起startActivityForResult和权限申请
 */
public final class CardScanPermissionHelper {

    private static final String TAG = "INLINE_ACTIVITY_RESULT_FRAGMENT";

    private InlineFragment mFragment;

    public static CardScanPermissionHelper init(Fragment fragment) {
        // fragment.getActivity() returns null for a detached fragment, which falls into the no-op
        // case.
        return init(fragment.getActivity());
    }

    public static CardScanPermissionHelper init(FragmentActivity activity) {
        return new CardScanPermissionHelper(activity);
    }

    private CardScanPermissionHelper(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mFragment = getActivityResultFragment(activity);
    }

    private InlineFragment getActivityResultFragment(FragmentActivity activity) {
        InlineFragment fragment = (InlineFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = InlineFragment.newInstance();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(fragment, TAG)
                    .commitAllowingStateLoss();
            // Runs the add at once so a second init right after finds the fragment by tag instead
            // of adding a duplicate.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode, listener);
        }
    }

    public void requestPermissions(String[] permissionList, int requestCode, PermissionResultListener listener) {
        if (mFragment != null) {
            mFragment.requestPermissions(permissionList, requestCode, listener);
        }
    }
}
