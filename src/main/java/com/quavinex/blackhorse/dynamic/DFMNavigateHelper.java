/*
 * Opens destinations in dynamic feature modules and limits retries after failures. The
 * createFragment overloads build a DynamicNavHostFragment for a graph, which defaults to
 * dynamic_feature_nav_graph. navigate starts DFMNavigateActivity instead. Both pass the
 * destination id and optional args under the Extras keys. The failure counter sits in
 * StorageService under the feature name itself: accFailedCount increments it, cleanFailedCount
 * sets it to 0, and shouldNavigate allows navigation while it is below 3.
 */
package com.quavinex.blackhorse.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NavigationRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.dynamicfeatures.fragment.DynamicNavHostFragment;
import androidx.navigation.fragment.NavHostFragment;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.R;

/**
 * The helper tools of Dynamic feature module navigating.
 */
public class DFMNavigateHelper {
    private DFMNavigateHelper() {
    }

    @NonNull
    public static Fragment createFragment(@IdRes int destinationId) {
        return createFragment(destinationId, null);
    }

    @NonNull
    public static Fragment createFragment(@IdRes int destinationId,
                                          @Nullable Bundle destinationArgs) {
        return createFragment(R.navigation.dynamic_feature_nav_graph, destinationId, destinationArgs);
    }

    @NonNull
    public static Fragment createFragment(@NavigationRes int graph,
                                          @IdRes int destinationId,
                                          @Nullable Bundle destinationArgs) {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt(Extras.EXTRA_DESTINATION_ID, destinationId);
        fragmentArgs.putBundle(Extras.EXTRA_DESTINATION_ARGS, destinationArgs);
        // NavHostFragment.create packs the graph id together with these args. Only its arguments
        // Bundle is kept, and it is placed on a DynamicNavHostFragment, which can resolve
        // destinations from feature modules.
        fragmentArgs = NavHostFragment.create(graph, fragmentArgs).getArguments();
        DynamicNavHostFragment fragment = new DynamicNavHostFragment();
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    public static void navigate(@NonNull Context context, @IdRes int destinationId) {
        navigate(context, destinationId, null);
    }

    public static void navigate(@NonNull Context context,
                                @IdRes int destinationId,
                                @Nullable Bundle destinationArgs) {
        // The destination is not resolved here. The id and args travel as Intent extras, and a
        // null args Bundle is put as a null extra.
        Intent navigate = new Intent(context, DFMNavigateActivity.class);
        navigate.putExtra(Extras.EXTRA_DESTINATION_ID, destinationId);
        navigate.putExtra(Extras.EXTRA_DESTINATION_ARGS, destinationArgs);
        context.startActivity(navigate);
    }

    public static boolean shouldNavigate(@NonNull Context context, @NonNull String featureName) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // Without storage the limit cannot be checked, so navigation is allowed.
        if (storageService == null) {
            return true;
        }
        // Counts 0, 1 and 2 allow navigation. After a third recorded failure the count is 3, and
        // this returns false until cleanFailedCount resets it.
        return storageService.getInt(featureName, 0) < 3;
    }

    /**
     * Returns the new count. With no StorageService it returns 0 and records nothing.
     */
    public static int accFailedCount(@NonNull Context context, @NonNull String featureName) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        if (storageService == null) {
            return 0;
        }
        int failedCount = storageService.getInt(featureName, 0);
        failedCount++;
        storageService.putInt(featureName, failedCount);
        return failedCount;
    }

    public static void cleanFailedCount(@NonNull Context context, @NonNull String featureName) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        if (storageService == null) {
            return;
        }
        // Resetting to 0 lets shouldNavigate allow this feature again.
        storageService.putInt(featureName, 0);
    }
}
