/*
 * Builds the unlock-info panel from ofo_unlockinfo_view and implements IOfoUnlockInfoView on it.
 * setUnlockInfo fills the title, tips and password from an UnlockInfo. setViewType decides which
 * of these are visible and how the tip is styled. Clicks on the flash button go to the listener
 * set by setUnlockInfoListener.
 */
package com.didi.bike.components.ofounlockinfo.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.components.ofounlockinfo.model.UnlockInfo;
import com.didi.bike.components.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.bike.components.ofounlockinfo.view.custom.OfoPasswordView;
import com.didi.ride.R;

public class OfoUnlockInfoView implements View.OnClickListener, IOfoUnlockInfoView {
    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView mainTipView;
    private TextView tipView;
    private OfoPasswordView passwordView;
    private ImageView flashButton;
    /**
     * Set by setUnlockInfoListener and may stay null.
     */
    private UnlockInfoListener listener;

    public OfoUnlockInfoView(Context context) {
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the host must add getView() into its own layout.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.ofo_unlockinfo_view, null);
        titleView = rootView.findViewById(R.id.ride_ofo_unlockinfo_title);
        mainTipView = rootView.findViewById(R.id.ride_ofo_unlockinfo_main_tip);
        tipView = rootView.findViewById(R.id.ride_ofo_unlockinfo_unlock_tip);
        flashButton = rootView.findViewById(R.id.ride_ofo_unlockinfo_iv_flash_light);
        passwordView = rootView.findViewById(R.id.ride_ofo_unlockinfo_password);

        flashButton.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setFlashBackground(int resId) {
        flashButton.setBackgroundResource(resId);
    }

    @Override
    public void setUnlockInfo(UnlockInfo info) {
        // A null info, which the presenter returns when there is no order or no unlock data, hides
        // the whole panel.
        if (info == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        titleView.setText(info.passwordTitle);
        tipView.setText(info.tip);

        // Main tip and password are set only when non-empty, so otherwise they keep the text from
        // the layout or from an earlier call; the tip is set even when null.
        if (!TextUtils.isEmpty(info.mainTip)) {
            mainTipView.setText(info.mainTip);
        }
        if (!TextUtils.isEmpty(info.password)) {
            passwordView.setPassword(info.password);
        }
    }

    @Override
    public void setViewType(ViewType type) {
        // UNLOCK shows the title, password and flash button; RIDING hides everything but the tip
        // and gives it the in-service style; BT_UNLOCK shows only the main tip and the tip and
        // leaves the tip style unchanged.
        if (type == ViewType.UNLOCK) {

            titleView.setVisibility(View.VISIBLE);
            mainTipView.setVisibility(View.GONE);
            passwordView.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.VISIBLE);
            tipView.setTextAppearance(context, R.style.RideUnlockInfoTipTextView);
        } else if (type == ViewType.RIDING){

            titleView.setVisibility(View.GONE);
            mainTipView.setVisibility(View.GONE);
            passwordView.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            tipView.setTextAppearance(context, R.style.RideUnlockInfoTipTextView_OnService);
        } else if (type == ViewType.BT_UNLOCK) {

            titleView.setVisibility(View.GONE);
            mainTipView.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.GONE);
            passwordView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUnlockInfoListener(UnlockInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps before a listener is set are ignored.
        if (listener != null && id == R.id.ride_ofo_unlockinfo_iv_flash_light) {
            listener.onFlashToggle();
        }
    }
}
