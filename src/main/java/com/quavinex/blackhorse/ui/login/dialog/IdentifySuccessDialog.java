/*
 * Shows the identity-verification success dialog in one of two variants, chosen by CertManager's
 * award state. onBind reads the CertConfig for that variant and uses its url for the image and its
 * content for the title. When the config or its text is missing, it falls back to a bundled image
 * and a string resource. The views are looked up in initView, so onBind needs initView to have run
 * first.
 */
package com.quavinex.blackhorse.ui.login.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.didi.bike.ebike.data.cert.CertConfig;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

public class IdentifySuccessDialog extends DialogDelegate<Void> {

    private ImageView image;
    private TextView title;
    private TextView subTitle;
    private TextView confirmButton;

    /**
     * The data type is Void, so callers can only pass null; the dialog's content comes from
     * CertManager instead.
     */
    public IdentifySuccessDialog(Void data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_identify_success;
    }

    @Override
    protected void initView(View view) {
        subTitle = findView(R.id.sub_title);
        title = findView(R.id.title);
        image = findView(R.id.image);
        confirmButton = findView(R.id.confirm_button);
    }

    @Override
    protected void onBind(Void data) {
        ImageLoader imageLoader = ServiceManager.getInstance().getService(getContext(), ImageLoader.class);
        // Awarded users get the has-voucher config with the subtitle hidden; everyone else gets
        // the no-voucher config with the subtitle shown.
        if (CertManager.getInstance().isAwarded()) {
            subTitle.setVisibility(View.GONE);
            String titleContent = null;
            CertConfig config = CertManager.getInstance().getCertConfig("CERT_SUCCESS_HAS_VOUCHER");
            // With no config, the image loader gets an empty url plus the bundled default
            // resource; otherwise it gets the config url with the same default as fallback.
            if (config == null) {
                imageLoader.displayUrl("", R.raw.bh_identify_success_dialog_image_default, image);
            } else {
                titleContent = config.content;
                imageLoader.displayUrl(config.url, R.raw.bh_identify_success_dialog_image_default, image);
            }
            // TextUtils.isEmpty covers both a missing config (titleContent still null) and a
            // config with empty content; either way the built-in has-voucher title is used.
            if (TextUtils.isEmpty(titleContent)) {
                titleContent = getContext().getString(R.string.bh_identify_success_dialog_has_voucher_title);
            }
            // Both branches run the chosen text through highlightColor with the same color
            // resource.
            title.setText(TextHighlightUtils.highlightColor(titleContent,
                    getContext().getResources().getColor(R.color.bh_color_14D0B4)));
        } else {
            subTitle.setVisibility(View.VISIBLE);
            String titleContent = null;
            CertConfig config = CertManager.getInstance().getCertConfig("CERT_SUCCESS_NO_VOUCHER");
            if (config == null) {
                imageLoader.displayUrl("", R.raw.bh_identify_success_dialog_image_default, image);
            } else {
                titleContent = config.content;
                imageLoader.displayUrl(config.url, R.raw.bh_identify_success_dialog_image_default, image);
            }
            if (TextUtils.isEmpty(titleContent)) {
                titleContent = getContext().getString(R.string.bh_identify_success_dialog_no_voucher_title);
            }
            title.setText(TextHighlightUtils.highlightColor(titleContent,
                    getContext().getResources().getColor(R.color.bh_color_14D0B4)));
        }
    }

    @Override
    protected View getLeftView() {
        // The confirm button is the only action view this dialog hands to DialogDelegate, and it
        // goes in the left slot.
        return confirmButton;
    }
}
