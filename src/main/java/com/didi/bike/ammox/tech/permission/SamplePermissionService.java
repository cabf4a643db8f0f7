package com.didi.bike.ammox.tech.permission;

import android.app.Activity;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.SingleCallback;

import java.util.List;

/**
 * Permission requests report back through separate callbacks for granted and denied lists.
 */
public interface SamplePermissionService extends AmmoxService {
    /**
     * Either callback may be null; the implementation skips a null one.
     */
    void requestPermissions(Activity activity, SingleCallback<List<String>> granted, SingleCallback<List<String>> denied,
            String... permissions);
}
