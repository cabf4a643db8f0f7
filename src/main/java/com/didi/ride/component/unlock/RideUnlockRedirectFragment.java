/*
 * Unlock page registered as ride_redirect, alias en_ride_redirect, and marked as needing a map. On
 * inflation it settles the sub channel, sends a load trace, mounts the unlock root component in
 * the container and a permission component over the whole view, and adds both presenters to its
 * own group. As the UnlockRedirectHost given to UnlockView, it lets that view set the title and
 * add or remove presenters. It also times the unlock load between onAttach and logLoadDuration and
 * handles Bluetooth permission results with a tip and a dialog leading to the app settings.
 */
package com.didi.ride.component.unlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.intent.IntentHelper;
import com.didi.bike.base.navigation.MapRequired;
import com.didi.bike.components.permission.PermissionComponentImpl;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.biz.timing.ElapsedTimer;
import com.didi.ride.component.unlock.view.UnlockView;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didi.ride.util.PTrackerKt;
import com.didi.ride.util.RideLog;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.zxing.scan.util.PermissionTipView;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.Arrays;

@ServiceInfo(name = "ride_redirect", alias = "en_ride_redirect")
@MapRequired(needsMap = true)
public class RideUnlockRedirectFragment extends LifecycleNormalFragment implements UnlockRedirectView.UnlockRedirectHost {
    private RideCommonTitleBar titleBar;
    private FrameLayout container;
    private RideUnlockRedirectPresenter presenter;

    private PermissionComponentImpl permissionComponent;
    private PermissionTipView permissionTip;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opens the UNLOCK performance section; the matching end is in logLoadDuration.
        PTrackerKt.beginSection(PTrackerKt.Performance.UNLOCK);
    }

    @Override
    protected void logLoadDuration() {
        super.logLoadDuration();
        PTrackerKt.endSection(PTrackerKt.Performance.UNLOCK);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_unlock_redirect_ly;
    }

    @Override
    protected void onViewInflated(ViewGroup view) {
        container = (FrameLayout) view.findViewById(R.id.container);
        titleBar = (RideCommonTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackPressed(IPresenter.BackType.TopLeft);
            }
        });
        Bundle args = getArguments();
        // Arguments are created when missing, so the channel write and the components below always
        // get a non-null bundle.
        if (null == args) {
            args = new Bundle();
            setArguments(args);
        }

        int chanel;
        // In the independent app the channel is always 160 and is written back into the arguments;
        // otherwise it is read from key_sub_channel, with 99 when absent.
        if (BizServices.getAppEnv().getAppEnv()
                == AppEnvService.AppEnv.INDEPENDENT_APP) {
            // 独立包的chanel写死为160
            chanel = 160;
            getArguments().putInt("key_sub_channel", chanel);
        } else {
            // 从车架跳转的chanel是从车架拿的
            chanel = getArguments().getInt("key_sub_channel", 99);
        }

        Trace.create("bike_loading_sw").sendWithType("subchannel", chanel).send();

        // Only channel 99, which includes the missing-key case, records the first elapsed mark.
        if (chanel == 99) {
            ElapsedTimer.getInstance().recordFirstMark();
        }

        RideUnlockComponent component = new RideUnlockComponent();
        // The unlock component is mounted in the container with this fragment's arguments, so
        // their unlock_mode decides its presenter.
        initComponent(component, null, container, 1030, args);

        // The cast relies on RideUnlockComponent building an UnlockView; the view then has this
        // fragment as its host.
        UnlockView unlockView = (UnlockView) component.getView();
        unlockView.setRedirectHost(this);
        // Added to the group that createPresenterGroup made, so that group must already exist when
        // the view is inflated.
        addPresenter(presenter, component.getPresenter());

        permissionComponent = new PermissionComponentImpl();
        // The permission component is attached to the whole page view rather than to the
        // container.
        initComponent(permissionComponent, null, view, 1030);
        addPresenter(presenter, permissionComponent.getPresenter());

        // The tip needs resources for the title-bar margin, so it stays null without a context;
        // every later use checks for that.
        if (getContext() != null && getContext().getResources() != null) {
            permissionTip = new PermissionTipView(view, getResources()
                    .getDimensionPixelOffset(R.dimen.ride_common_title_bar_top_margin));
        }
    }

    @Override
    protected void addPresenter(PresenterGroup target, IPresenter presenter) {
        if (presenter != null) {
            target.addChild(presenter);
        }
    }

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        presenter = new RideUnlockRedirectPresenter(getBusinessContext(), getArguments(), getBizType());
        return presenter;
    }


    @Override
    public void onIntEvent(int code) {
        super.onIntEvent(code);
        RideLog.log("RideUnlockRedirectFragment", "onRequestPermission(), permission: " + code);
        // Only event code 5 shows the tip; any other code reaches just the base class and the log.
        if (code == 5) {
            if (permissionTip != null) {
                permissionTip.show(R.string.ride_bluetooth_permission_use_title, R.string.ride_bluetooth_permission_use_content, 100L);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RideLog.log("RideUnlockRedirectFragment", "onRequestPermissionsResult(), requestCode: " + requestCode +
                ", permissions: " + Arrays.toString(permissions) + ", grantResults: " + Arrays.toString(grantResults));
        // The permission component sees every result first, whatever the request code.
        permissionComponent.onPermissionResult(requestCode, permissions, grantResults);

        // 如果是蓝牙权限并且被永久拒绝，提示到设置页
        if (requestCode == 5
                && !TechServices.getPermissionService().hasPermission(5)
                && !shouldShowRequestPermissionRationale(
                "android.permission.BLUETOOTH_CONNECT")) {
            try {
                // Reached for request 5 when the permission is still missing and no rationale may
                // be shown. The dialog cannot be cancelled or closed by an outside touch, so one
                // of its two buttons must be chosen; a failure to build or show it is only
                // printed.
                FreeDialog dialog = new FreeDialog.Builder(getContext())
                        .setTitle(getString(R.string.ride_open_bluetooth_permission_title))
                        .setMessage(getString(R.string.ride_goto_settings_open_bluetooth_permission_tips))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addButton(getString(R.string.ride_cancel), this::onCancelClicked)
                        .addButton(getString(R.string.ride_permission_setting), this::onSettingClicked)
                        .build();

                // Id 666 is the one both button handlers pass to dismissDialog.
                showDialog(new FreeDialogInfo(666, dialog));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (permissionTip != null) {
            // Any other outcome, including a grant, hides the tip shown by onIntEvent.
            permissionTip.hide();
        }
    }

    private void onCancelClicked(FreeDialog dialog, View view) {
        dismissDialog(666);
        if (permissionTip != null) {
            permissionTip.hide();
        }
    }

    private void onSettingClicked(FreeDialog dialog, View view) {
        dismissDialog(666);
        if (permissionTip != null) {
            permissionTip.hide();
        }
        // Like cancel, this closes dialog 666 and hides the tip first, then opens the app's
        // settings page; a failure to start it is only printed.
        try {
            Intent intent = IntentHelper.appSettingsIntent(getContext());
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(String title) {
        // Called by the unlock view through the host interface; titleBar exists only after
        // onViewInflated.
        titleBar.setTitle(title);
    }

    @Override
    public void addPresenter(IPresenter presenter) {
        // Host calls add to and remove from the same group that holds the unlock and permission
        // presenters.
        this.presenter.addPresenter(presenter);
    }

    @Override
    public void removePresenter(IPresenter presenter) {
        this.presenter.removePresenter(presenter);
    }

}
