/*
 * Shows a confirmation screen for signing an auto-pay agreement and reports the user's choice back
 * through the fragment's own arguments bundle. After the base class creates the view, initViews
 * fills four texts from the "hm_dynamic_text_config" group in StorageService, using string
 * resources when a stored value is empty, and wires the buttons. trackExposure then logs the
 * screen view. Agree and disagree each log their own event, put "key_sign_confirm" into the
 * arguments, pass them to setResult and close. All three analytics events tag "payway" with the
 * same channel mapping.
 */
package com.quavinex.blackhorse.ui.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

public class AutoPaySignHintFragment extends BaseFragment {

    /**
     * Label and click target for agreeing; its text may come from stored config.
     */
    private TextView confirmButton;

    private TextView cancelButton;

    /**
     * Shows the content text, passed through the highlight helper.
     */
    private TextView hint2View;

    /**
     * Shows the title text.
     */
    private TextView hint1View;

    @Override
    protected boolean shouldBlockTouch() {
        // Fixed at true for every instance, whatever the arguments hold.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_auto_pay_sign_hint;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This wires up all the views, listeners and texts; it must run after super.onViewCreated
        // so findView can resolve the layout.
        initViews();
        trackExposure();
    }

    private void trackExposure() {
        // Maps "key_sign_channel_id" to "payway": 134 gives 1, 133 gives 2, and any other value
        // adds no payway. A bundle without the key yields 0 from getInt, so the event goes out
        // with no payway.
        Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_wallet_nonsecretAuthorize_sw");
        Bundle bundle = getArguments();
        if (bundle != null) {
            int channelId = bundle.getInt("key_sign_channel_id");
            switch (channelId) {
                case 134:
                    builder.addInt("payway", 1);
                    break;
                case 133:
                    builder.addInt("payway", 2);
                    break;
            }
        }
        // Sent even when there are no arguments, just without the payway field.
        builder.send(getContext());
    }

    private void trackAgreeClick() {
        // Same channel-to-payway mapping as trackExposure under a different event name; the three
        // switches must be changed together.
        Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_wallet_nonsecretAuthorize_agree_ck");
        Bundle bundle = getArguments();
        if (bundle != null) {
            int channelId = bundle.getInt("key_sign_channel_id");
            switch (channelId) {
                case 134:
                    builder.addInt("payway", 1);
                    break;
                case 133:
                    builder.addInt("payway", 2);
                    break;
            }
        }
        builder.send(getContext());
    }

    private void trackDisagreeClick() {
        // Third copy of the payway mapping, for the disagree event.
        Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_wallet_nonsecretAuthorize_disagree_ck");
        Bundle bundle = getArguments();
        if (bundle != null) {
            int channelId = bundle.getInt("key_sign_channel_id");
            switch (channelId) {
                case 134:
                    builder.addInt("payway", 1);
                    break;
                case 133:
                    builder.addInt("payway", 2);
                    break;
            }
        }
        builder.send(getContext());
    }


    private void initViews() {
        ((TitleBar) findView(R.id.title_bar)).setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // Closes without calling setResult, unlike the two buttons below, so this path
                // puts no "key_sign_confirm" into the arguments.
                finish2();
            }

            @Override
            public void onRightClick() {

            }
        });

        cancelButton = (TextView) findView(R.id.cancel);
        confirmButton = (TextView) findView(R.id.confirm);
        hint2View = (TextView) findView(R.id.hint_2);
        hint1View = (TextView) findView(R.id.hint_1);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs first, so the click is logged even when there are no arguments.
                trackAgreeClick();
                Bundle bundle = getArguments();
                if (bundle != null) {
                    // Writes into the arguments bundle itself, so the result holds every original
                    // argument plus "key_sign_confirm" set to true. With no arguments nothing is
                    // returned and the screen stays open.
                    bundle.putBoolean("key_sign_confirm", true);
                    setResult(bundle);
                    AutoPaySignHintFragment.this.finish2();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackDisagreeClick();
                Bundle bundle = getArguments();
                if (bundle != null) {
                    // Mirrors the confirm path with false, and also stays open when there are no
                    // arguments.
                    bundle.putBoolean("key_sign_confirm", false);
                    setResult(bundle);
                    AutoPaySignHintFragment.this.finish2();
                }
            }
        });

        StorageService storageService = ServiceManager.getInstance().getService(getContext(), StorageService.class);
        // TextUtils.isEmpty treats both null and "" as missing, so an absent or blank stored value
        // falls back to the resource string.
        String confirmText = storageService.getString("hm_dynamic_text_config", "auto_pay_confirm_button_agree");
        confirmButton.setText(TextUtils.isEmpty(confirmText) ? getString(R.string.bh_auto_pay_sign_hint_fragment_confirm) : confirmText);

        String cancelText = storageService.getString("hm_dynamic_text_config", "auto_pay_confirm_button_disagree");
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? getString(R.string.bh_auto_pay_sign_hint_fragment_cancel) : cancelText);

        String hint2Text = storageService.getString("hm_dynamic_text_config", "auto_pay_confirm_content");
        hint2Text = TextUtils.isEmpty(hint2Text) ? getString(R.string.bh_auto_pay_sign_hint_fragment_hint_2) : hint2Text;
        // The resource fallback is chosen before highlighting, so the default text goes through
        // highlightColor too.
        hint2View.setText(TextHighlightUtils.highlightColor(hint2Text, getResources().getColor(R.color.bh_color_E2391B)));

        String hint1Text = storageService.getString("hm_dynamic_text_config", "auto_pay_confirm_title");
        // The title follows the same stored-value-or-resource rule as the buttons.
        hint1View.setText(TextUtils.isEmpty(hint1Text) ? getString(R.string.bh_auto_pay_sign_hint_fragment_hint_1) : hint1Text);
    }
}
