package com.didi.bike.ammox.tech.permission;

import android.app.Activity;
import android.content.Context;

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

    /**
     * Called with the context that the service works in.
     */
    void onAttach(Context context);

    /**
     * Called when the service starts.
     */
    void onStart();
}
