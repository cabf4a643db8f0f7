/*
 * Overlay that switches between a loading state (progress layout with an optional hint) and an
 * error state (image, retry text and refresh button). Every constructor inflates the layout into
 * this FrameLayout through initViews, so the child fields are set before any show or hide call.
 * Each show method first makes the overlay visible, then sets the other state's children to GONE.
 */
package com.didi.payment.wallet.china.wallet.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.payment.wallet.R;

public class WalletErrorPageView extends FrameLayout {
    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;
    private TextView loadingText;
    private TextView retryView;
    private TextView refreshButton;
    private ImageView errorImage;

    public WalletErrorPageView(Context context) {
        super(context);
        initViews();
    }

    public WalletErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WalletErrorPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public WalletErrorPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's views become children of this view
     * and the findViewById lookups below find them.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wallet_main_fragment_load_error_page, this, true);
        retryView = findViewById(R.id.tvRetry);
        refreshButton = findViewById(R.id.btnRefresh);
        errorImage = findViewById(R.id.ivPageError);
        loadingLayout = findViewById(R.id.loadLayout);
        progressBar = findViewById(R.id.progressBarLoading);
        loadingText = findViewById(R.id.tvLoading);
    }

    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(View.GONE);
        }
    }

    public void showLoading(String hint) {
        if (getVisibility() == GONE) {
            setVisibility(View.VISIBLE);
        }
        retryView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // A null or empty hint leaves the loading label with the text it already has.
        if (!TextUtils.isEmpty(hint)) {
            loadingText.setText(hint);
        }
    }

    public void showError(int errorPageRes, String errorPageText, View.OnClickListener refreshListener) {
        if (getVisibility() == GONE) {
            setVisibility(View.VISIBLE);
        }
        loadingLayout.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.VISIBLE);
        // -1 means keep the current image; the one-argument overload passes it.
        if (errorPageRes != -1) {
            errorImage.setImageResource(errorPageRes);
        }
        // The listener is set on the whole overlay, not on the refresh button, so a tap anywhere
        // triggers it. A null listener keeps any listener set earlier.
        if (refreshListener != null) {
            setOnClickListener(refreshListener);
        }
    }

    public void showError(View.OnClickListener refreshListener) {
        showError(-1, null, refreshListener);
    }
}
