/*
 * Turns permission checks published on a shared view model into permission prompts, and posts
 * outcomes back on the same view model. Each incoming check is stored as the current one and
 * handed to the permission service. If the service reports that it showed an alert, a result with
 * count 2 is posted at once. If the service calls back through its listener, a settings dialog
 * opens the system permission settings. On return from that screen, or when runtime results are
 * dispatched, the service is asked again and the outcome is posted. onAdd must run first, since it
 * obtains the service and view model and starts observing.
 */
package com.didi.bike.component.permission.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.bike.IComponentPresenter;
import com.didi.bike.R;
import com.didi.bike.services.ServiceManager;
import com.didi.onecar.base.IView;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogService;
import com.quavinex.blackhorse.baseservice.dialog.DialogType;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.baseservice.permission.PermissionAlertDialogListener;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.biz.permission.PermissionViewModel;
import com.quavinex.blackhorse.data.permission.PermissionCheckInfo;
import com.quavinex.blackhorse.data.permission.PermissionResult;

public class PermissionPresenter<V extends IView> extends IComponentPresenter<V> {

    private PermissionViewModel permissionViewModel;
    private PermissionService permissionService;
    private PermissionCheckInfo checkInfo;
    /**
     * The settings screen is launched with this code, and onActivityResult reacts only to it.
     */
    private final int requestCode = 1;

    public PermissionPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Both fields are first set here, so the later callbacks rely on onAdd having run;
        // onRequestPermissionsResult returns early while the service is still null.
        permissionService = ServiceManager.getInstance().getService(context, PermissionService.class);
        permissionViewModel = ViewModelGenerator.getViewModel(getHost(), PermissionViewModel.class);
        // Observes with the host as lifecycle owner, so check requests are delivered only while
        // the host is active.
        permissionViewModel.getCheckInfoLiveData().observe(getHost(), permissionObserver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            PermissionResult result = new PermissionResult();
            // resultCode carries the checked permission type, not the activity's result code.
            result.resultCode = checkInfo.checkType;
            // The activity's resultCode is ignored; the service is asked directly. The result
            // count is 2 if it now reports the permission and 1 otherwise.
            if (permissionService.hasPermission(checkInfo.checkType)) {
                result.resultCount = 2;
                permissionViewModel.getResultLiveData().postValue(result);
            } else {
                result.resultCount = 1;
                permissionViewModel.getResultLiveData().postValue(result);
            }
        }
    }

    private void showSettingDialog() {
        // The current check's message becomes the title and its code the content.
        DialogInfo dialogInfo = new DialogInfo.Builder(context)
                .setTitle(checkInfo.checkMessage)
                .setContent(checkInfo.checkCode)
                .setCancellable(false)
                .setPositive(context.getText(R.string.comp_permission_setting))
                .setNegative(context.getText(R.string.comp_cancel))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick() {
                        Intent intent = CommonIntent.permissionSettingIntent(getHost().getContext());
                        // Launches with the same requestCode so onActivityResult recognises the
                        // return from settings.
                        startActivityForResult(intent, requestCode);
                        return true;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        // Cancelling posts no result at all.
                        return true;
                    }
                })
                .build();
        ServiceManager.getInstance().getService(context, DialogService.class)
                .createDialog(context, DialogType.Alert, dialogInfo)
                .show(getHost().getFragmentManager(), "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionService == null) {
            return;
        }
        // Posts only when the permission is now held; a denial posts nothing here. The service
        // still receives the raw result afterwards in either case.
        if (checkInfo != null && permissionService.hasPermission(checkInfo.checkType)) {
            PermissionResult result = new PermissionResult();
            result.resultCode = checkInfo.checkType;
            result.resultCount = 2;
            permissionViewModel.getResultLiveData().postValue(result);
        }
        permissionService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private Observer<PermissionCheckInfo> permissionObserver = new Observer<PermissionCheckInfo>() {
        @Override
        public void onChanged(@Nullable PermissionCheckInfo checkInfo) {
            handleCheckInfo(checkInfo);
        }

        public void handleCheckInfo(@Nullable PermissionCheckInfo checkInfo) {
            if (checkInfo == null) {
                return;
            }
            // Stored so that the settings dialog and later result callbacks use the latest check.
            PermissionPresenter.this.checkInfo = checkInfo;
            PermissionAlertDialogListener listener = new PermissionAlertDialogListener() {
                @Override
                public void alertDialog(int i) {
                    showSettingDialog();
                }
            };
            // A true return from the service is posted straight away as a result with count 2 for
            // this check type.
            boolean isShowAlert = permissionService.alertPermissionDialog(getHost(), checkInfo.checkType, listener);
            if (isShowAlert) {
                PermissionResult result = new PermissionResult();
                result.resultCode = checkInfo.checkType;
                result.resultCount = 2;
                permissionViewModel.getResultLiveData().postValue(result);
            }
        }
    };
}
