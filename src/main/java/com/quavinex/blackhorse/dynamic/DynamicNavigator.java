/*
 * Static helpers for reaching a destination that may sit in a dynamic feature module, plus a
 * failure counter for each module. startNavigateActivity puts the destination id and arguments
 * into an intent for DFMNavigateActivity. That activity calls createNavFragment to build a
 * DynamicNavHostFragment whose start destination gets the same two keys. isWithinRetryLimit and
 * incrementFailCount share one int per module name in StorageService.
 */
package com.quavinex.blackhorse.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.dynamicfeatures.fragment.DynamicNavHostFragment;
import androidx.navigation.fragment.NavHostFragment;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.R;

public class DynamicNavigator {
    private DynamicNavigator() {}

    public static Fragment createNavFragment(int destinationId, Bundle bundle) {
        return createDynamicFragment(R.navigation.dynamic_feature_nav_graph, destinationId, bundle);
    }

    public static Fragment createDynamicFragment(int graphId, int destinationId, Bundle bundle) {
        Bundle navigateBundle = new Bundle();
        navigateBundle.putInt("com.quavinex.blackhorse.dynamic:destinationId", destinationId);
        // The caller's bundle is nested unchanged, so DFMLoadingFragment gets it back whole as
        // destinationArgs.
        navigateBundle.putBundle("com.quavinex.blackhorse.dynamic:destinationArgs", bundle);
        // NavHostFragment.create serves only to build the arguments holding the graph id and
        // start-destination arguments. Those arguments are moved onto a DynamicNavHostFragment,
        // which loads the same graph with dynamic-feature support.
        Bundle navHostBundle = NavHostFragment.create(graphId, navigateBundle).getArguments();
        DynamicNavHostFragment dynamicFragment = new DynamicNavHostFragment();
        dynamicFragment.setArguments(navHostBundle);
        return dynamicFragment;
    }

    public static void startNavigateActivity(Context context, int destinationId, Bundle bundle) {
        Intent intent = new Intent(context, DFMNavigateActivity.class);
        intent.putExtra("com.quavinex.blackhorse.dynamic:destinationId", destinationId);
        intent.putExtra("com.quavinex.blackhorse.dynamic:destinationArgs", bundle);
        context.startActivity(intent);
    }

    public static boolean isWithinRetryLimit(Context context, String moduleName) {
        StorageService hbService = ServiceManager.getInstance().getService(context, StorageService.class);
        // Without a storage service there is no count to check, so launching is allowed.
        if (hbService == null) {
            return true;
        }
        // The limit is three failures: counts 0, 1 and 2 pass, and 3 or more do not.
        return hbService.getInt(moduleName, 0) < 3;
    }

    public static int incrementFailCount(Context context, String moduleName) {
        StorageService hbService = ServiceManager.getInstance().getService(context, StorageService.class);
        if (hbService == null) {
            // Returns 0 and stores nothing when storage is unavailable.
            return 0;
        }
        // The stored count is raised by one and returned. For example, 2 becomes 3, after which
        // isWithinRetryLimit returns false.
        int inc = hbService.getInt(moduleName, 0) + 1;
        hbService.putInt(moduleName, inc);
        return inc;
    }
}
