/*
 * Guide button for NFC unlocking. While the component is shown, the activity gets NFC foreground
 * dispatch through RideNfcManager, and it loses it on hide. A click opens the NFC scan page when
 * NFC is on. When NFC is off, it shows a dialog that leads to the system NFC settings.
 */
package com.didi.ride.component.onebutton.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.didi.bike.base.intent.IntentHelper;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.openble.nfc.NfcManager;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.manager.RideNfcManager;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class RideNfcGuideButtonPresenter extends AbsRideOneButtonPresenter {

    public RideNfcGuideButtonPresenter(Context context) {
        super(context);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        view.setButtonTexts(context.getString(R.string.ride_i_know_unlock_now), null);
    }

    @Override
    protected void onShow() {
        super.onShow();
        Fragment fragment = getFragment();
        if (fragment != null) {
            // Paired with the disable call in onHide. With no fragment attached, both calls are
            // skipped.
            RideNfcManager.getInstance().enableForegroundDispatch(fragment.getActivity());
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        Fragment fragment = getFragment();
        if (fragment != null) {
            RideNfcManager.getInstance().disableForegroundDispatch(fragment.getActivity());
        }
    }

    @Override
    public void onPositiveClick() {
        RideTrace.track("qj_didi_homepage_nfcunlock_ck");
        // NFC must be enabled before the scan page is useful, so when it is off the user is routed
        // to settings first.
        if (!NfcManager.getInstance().isNfcEnabled()) {
            showNfcDialog();
        } else {
            RideRouter.openNfcScan(getPageContext());
        }
    }

    @Override
    public void onNegativeClick() {
        //do nothing
    }


    private void showNfcDialog() {
        // The dialog cannot be cancelled and shows no close icon, so its single button is the only
        // way out.
        FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle(context.getString(R.string.ride_warm_tips))
                .setMessage(context.getString(R.string.ride_nfc_not_open_tips))
                .setCancelable(false)
                .setCloseVisible(false)
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_goto_open))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                // Same id 100 that showDialog registers below, so this closes this
                                // dialog before leaving for settings.
                                dismissDialog(100);
                                startActivity(IntentHelper.nfcSettingsIntent());
                            }
                        })
                        .build())
                .build();
        showDialog(new FreeDialogInfo(100, dialog));
    }
}
