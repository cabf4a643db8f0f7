/*
 * Runs permission requests posted through PermissionViewModel. Each non-null request is stored and
 * passed to the permission service, and its outcome is posted back as a PermissionStatus on the
 * view model's request live data. An alert from the service shows a dialog whose settings button
 * opens the app settings page, and returning from that page rechecks the permission. onInit must
 * run first, because it sets the checker and view model that the observer and the result callbacks
 * use.
 */
package com.didi.bike.components.permission.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.permission.PermissionCallback;
import com.didi.bike.ammox.tech.permission.PermissionService;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.base.intent.IntentHelper;
import com.didi.bike.components.permission.model.PermissionStatus;
import com.didi.bike.htw.biz.permission.PermissionViewModel;
import com.didi.bike.htw.data.common.DataHolder2;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class PermissionPresenter<V extends ComponentView> extends IPresenter<V> {
    private PermissionService checker;
    /**
     * The latest request seen by the observer. The dialog, the settings result and the permission
     * result all read it, so a newer request replaces the one they act on.
     */
    private DataHolder2 request;

    private final int permissionRequestCode = 1;
    /**
     * Serves as both the dialog id and the settings-page request code, so dismissal and the result
     * check use the same value.
     */
    private final int settingRequestCode = 1;

    private PermissionViewModel viewModel;

    public PermissionPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        checker = TechServices.getPermissionService();
        viewModel = ViewModelHelper.getViewModel(getFragment(), PermissionViewModel.class);
        // Observed with the page's lifecycle owner, so LiveData delivers requests only while that
        // owner is active.
        viewModel.getPermissionStateLiveData().observe(getLifecycleOwner(), requestObserver);
    }

    private Observer<DataHolder2> requestObserver = new Observer<DataHolder2>() {
        @Override
        public void onChanged(DataHolder2 request) {
            handleResult(request);
        }

        public void handleResult(DataHolder2 dh) {
            if (dh == null) {
                return;
            }
            request = dh;
            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onAlert(String permission) {
                    showPermissionDialog();
                }
            };
            Fragment f = getFragment();
            // A true return posts state 2 with this request's status as the code right away. A
            // false return passes the status to the hosting fragment's onIntEvent when that
            // fragment is a LifecycleNormalFragment.
            boolean needInterrupt = checker.requestPermission(f, request.status, callback);
            if (needInterrupt) {
                PermissionStatus status = new PermissionStatus();
                status.code = dh.status;
                status.state = 2;
                viewModel.getPermissionRequestLiveData().postValue(status);
            } else {
                if (f instanceof LifecycleNormalFragment) {
                    ((LifecycleNormalFragment) f).onIntEvent(dh.status);
                }
            }
        }
    };

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posts state 2 when the permission is now held and 1 when it is not, both with the stored
        // request's status as the code.
        if (requestCode == settingRequestCode) {
            PermissionStatus status = new PermissionStatus();
            status.code = request.status;
            if (checker.hasPermission(request.status)) {
                status.state = 2;
                viewModel.getPermissionRequestLiveData().postValue(status);
            } else {
                status.state = 1;
                viewModel.getPermissionRequestLiveData().postValue(status);
            }
        }
    }

    private void showPermissionDialog() {
        // Requests with status 2 or 5 never show the dialog. Otherwise the title is the request's
        // message and the body is its data.
        if (request != null && request.status == 2) {
            return;
        }
        if (request != null && request.status == 5) {
            return;
        }
        // Cancel and outside-touch dismissal are both disabled, so only the two buttons close the
        // dialog.
        FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle(request.message)
                .setMessage(request.data)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(context.getText(R.string.ride_bike_cancel), new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View view) {
                        dismissDialog(settingRequestCode);
                    }
                })
                .addButton(new FreeDialogParam.Button.Builder(context.getText(R.string.ride_permission_setting))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View view) {
                                // The dialog is dismissed by the id it was shown under, then the
                                // settings page starts. Its result returns through
                                // onActivityResult.
                                dismissDialog(settingRequestCode);

                                Intent i = IntentHelper.appSettingsIntent(getFragment().getContext());
                                startActivityForResult(i, settingRequestCode);
                            }
                        })
                        .build())
                .build();
        showDialog(new FreeDialogInfo(settingRequestCode, dialog));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Does nothing before onInit has set the checker or before any request has arrived.
        if (checker == null) {
            return;
        }
        if (request == null) {
            return;
        }
        // Only a granted permission posts state 2 here; a denial posts nothing. The service
        // receives the raw result afterwards in both cases.
        if (checker.hasPermission(request.status)) {
            PermissionStatus ps = new PermissionStatus();
            ps.code = request.status;
            ps.state = 2;
            viewModel.getPermissionRequestLiveData().postValue(ps);
        }
        checker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
