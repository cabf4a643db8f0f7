/*
 * Drives the unlock-info panel from the current order. When added, it builds an UnlockInfo from
 * the order's unlock data, pushes it to the view, and picks a view type from the page id: 1005
 * gives the unlock or Bluetooth-unlock layout and 1010 the riding layout. The flash button calls
 * back into onFlashToggle, which switches the camera flashlight and the button icon and keeps the
 * state in flashOn. Pausing or removing the page turns the flashlight off. On page 1005 an
 * offline-lock order also gets an explanation dialog once, remembered in preferences.
 */
package com.didi.bike.components.ofounlockinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.components.ofounlockinfo.model.UnlockInfo;
import com.didi.bike.components.ofounlockinfo.presenter.AbsOfoUnlockeInfoPresenter;
import com.didi.bike.components.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.bike.utils.TextBuilder;
import com.didi.ofo.business.controller.CameraController;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class OfoUnlockInfoPresenter extends AbsOfoUnlockeInfoPresenter {
    /**
     * showDialog and dismissDialog must use this same id to refer to the intelligence dialog.
     */
    private static final int DIALOG_ID = 1;
    private OfoOrder order;
    /**
     * Mirrors whether the flashlight is on; onFlashToggle flips it after switching, and
     * onPagePause resets it to false.
     */
    private boolean flashOn;
    private Context context;
    /**
     * Page id from the component params; it selects the tip texts in buildUnlockInfo and the view
     * type in onAdd.
     */
    private int unlockMode;

    public OfoUnlockInfoPresenter(ComponentParams componentParams) {
        super(componentParams);
        context = componentParams.bizCtx.getContext();
        unlockMode = componentParams.pageId;
    }

    @Override
    public void onFlashToggle() {
        // flashOn holds the state before this tap, so each branch switches to the opposite state
        // and its matching icon.
        if (flashOn) {
            CameraController.getInstance().setFlashLight(false);
            view.setFlashBackground(R.drawable.ride_input_flash_light_icon_selector);
        } else {
            CameraController.getInstance().setFlashLight(true);
            view.setFlashBackground(R.drawable.ride_input_flash_light_icon_opened_selector);
        }
        flashOn = !flashOn;
    }

    @Override
    public UnlockInfo buildUnlockInfo(Bundle bundle) {
        // A missing order or missing unlock data yields null, which makes the view hide itself.
        order = OfoOrderHelper.getCurrentOrder();
        if (order == null) {
            return null;
        }
        OfoUnlockInfo unlockInfo = order.unlockInfo;
        if (unlockInfo == null) {
            return null;
        }
        UnlockInfo info = new UnlockInfo();
        info.passwordTitle = ResourcesHelper.getString(context, R.string.ride_unlock_password_title);
        info.password = unlockInfo.password;
        // On page 1005 a Bluetooth unlock gets a styled main tip plus a smaller styled tip, and
        // otherwise only the plain offline tip. On page 1010 the in-service tip depends on whether
        // the lock is offline. Other pages get no tip.
        if (unlockMode == 1005) {
            if (isBluetoothUnlock(bundle)) {
                AmmoxBizService.getTracker().trackEvent("ofo_bluetooth_unlock_wording");
                TextBuilder builder = new TextBuilder(context);
                builder.append(R.string.ride_unlock_info_unlocked_label, R.dimen.ride_code_dp_16, R.color.ride_color_333333);
                info.mainTip = builder.build();
                TextBuilder tipBuilder = new TextBuilder(context);
                tipBuilder.append(R.string.ride_unlock_info_tip_unlock_offline_content, R.dimen.ride_code_dp_10, R.color.ride_color_999999);
                info.tip = tipBuilder.build();
            } else {
                info.tip = ResourcesHelper.getString(context, R.string.ride_unlock_info_tip_unlock_offline_content);
            }
        } else if (unlockMode == 1010) {
            if (order.isOfflineLock()) {
                info.tip = ResourcesHelper.getString(context, R.string.ride_unlock_info_tip_onsevice_offline_content);
            } else {
                info.tip = ResourcesHelper.getString(context, R.string.ride_unlock_info_tip_onsevice_content);
            }
        }
        return info;
    }

    /**
     * Reads the bike_bt_unlock_key flag from the start bundle; a null bundle or an absent key
     * counts as not Bluetooth.
     */
    private boolean isBluetoothUnlock(Bundle bundle) {
        if (bundle != null) {
            return bundle.getBoolean("bike_bt_unlock_key",
                    false);
        }
        return false;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        UnlockInfo info = buildUnlockInfo(bundle);
        view.setUnlockInfo(info);
        // Example: page 1005 with bike_bt_unlock_key true gives BT_UNLOCK and may show the dialog;
        // page 1010 gives RIDING; any other page id falls back to UNLOCK.
        switch (unlockMode) {
            case 1005:
                AmmoxBizService.getTracker().trackEvent("ofounlock_tab_sw");
                view.setViewType(isBluetoothUnlock(bundle) ? IOfoUnlockInfoView.ViewType.BT_UNLOCK :
                        IOfoUnlockInfoView.ViewType.UNLOCK);
                showIntelligenceDialog();
                break;
            case 1010:
                view.setViewType(IOfoUnlockInfoView.ViewType.RIDING);
                break;
            default:
                view.setViewType(IOfoUnlockInfoView.ViewType.UNLOCK);
                break;
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Removal turns off the flashlight and dismisses the intelligence dialog.
        closeUnlockPanel();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();

        // reset flash runtime state
        view.setFlashBackground(R.drawable.ride_input_flash_light_icon_selector);
        flashOn = false;
        // Keeps the hardware in step with flashOn being false, so the next toggle switches the
        // light on.
        CameraController.getInstance().closeFlashLight();
    }

    private void closeUnlockPanel() {
        CameraController.getInstance().closeFlashLight();
        dismissDialog(DIALOG_ID);
    }

    private void showIntelligenceDialog() {
        // Looks up the order again; with no order, no dialog is shown.
        order = OfoOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }

        // The preference flag is set right after showDialog, so later offline-lock orders skip the
        // dialog.
        if (order.isOfflineLock() && !OfoPreferences.getInstance().isIntelligenceDialogShown()) {
            AmmoxBizService.getTracker().trackEvent("ofolock_offline_sw");
            //show alert dialog
            FreeDialog dialog = new FreeDialog.Builder(context)
                    .setTitle((CharSequence) ResourcesHelper.getString(context, R.string.ride_unlock_info_intelligence_dialog_title))
                    .setMessage(ResourcesHelper.getString(context, R.string.ride_unlock_info_intelligence_dialog_content))
                    .setCancelable(true).setCloseVisible(false)
                    .addButton(new FreeDialogParam.Button.Builder(ResourcesHelper.getString(context, R.string.ride_bike_i_know))
                            .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                            .setOnClickListener(new FreeDialogParam.OnClickListener() {
                        @Override
                        public void onClick(FreeDialog dialog, View button) {
                            // The button only dismisses by DIALOG_ID; the shown flag was already
                            // saved when the dialog opened.
                            dismissDialog(DIALOG_ID);
                        }
                    }).build())
                    .build();
            showDialog(new FreeDialogInfo(DIALOG_ID, dialog));
            OfoPreferences.getInstance().setIntelligenceDialogShown(true);
        }
    }
}
