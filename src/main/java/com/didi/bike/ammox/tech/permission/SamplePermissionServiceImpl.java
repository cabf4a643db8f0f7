/*
 * Passes a permission request to the AndPermission library for the given activity and relays the
 * permission lists it reports back to the caller's two SingleCallback instances; the attach and
 * start hooks do nothing.
 */
package com.didi.bike.ammox.tech.permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.didi.bike.ammox.SingleCallback;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

@ServiceProvider(service = SamplePermissionService.class, priority = 2)
public class SamplePermissionServiceImpl implements SamplePermissionService {
    @Override
    public void requestPermissions(Activity activity, final SingleCallback<List<String>> granted,
            final SingleCallback<List<String>> denied, String... permissions) {
        AndPermission.a(activity)
                .a()
                .a(permissions)
                .a(new Action<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        // Either callback may be null; a null one just drops the result, so
                        // callers can listen for only one outcome.
                        if (granted != null) {
                            granted.onResult(permissions);
                        }
                    }
                }).b(new Action<List<String>>() {
            @Override
            public void a(List<String> permissions) {
                if (denied != null) {
                    denied.onResult(permissions);
                }
            }
        }).X_();
    }

    @Override
    public void onAttach(@Nullable Context context) {
    }

    @Override
    public void onStart() {
    }
}
