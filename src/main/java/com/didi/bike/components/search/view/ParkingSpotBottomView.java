/*
 * Bottom panel that moves between three states, loading, error and spot content, by showing one of
 * three containers inside a root that starts hidden. showLoading, showError, showSpot and hideAll
 * each set all three containers and the root, so they can be called in any order. showSpot fills
 * the title and description, falling back to string resources when the spot gives none. It shows a
 * confirm button only when the constructor's showConfirm flag is set. Retry and confirm taps go to
 * the inherited listener.
 */
package com.didi.bike.components.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;

public class ParkingSpotBottomView extends SearchBottomView<SearchParkingSpot> {
    private final Context context;
    private final View rootView;
    private LinearLayout loadingContainer;
    private LinearLayout errorContainer;
    private LinearLayout contentContainer;
    private TextView errorView;
    private TextView descView;
    private TextView confirmButton;
    private TextView titleView;
    private ImageView loadingIcon;
    private Animation loadingAnimation;
    /**
     * Fixed at construction; showSpot shows or hides the confirm button from it.
     */
    private boolean showConfirm;

    /**
     * Callbacks matching the calls showError and showSpot make on the listener.
     */
    public interface ParkingSpotListener {
        void onRetryClick();

        void onConfirmClick();
    }

    public ParkingSpotBottomView(Context context, ViewGroup parentView, boolean showConfirm) {
        this.context = context;
        this.showConfirm = showConfirm;
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_search_spot_info_confirm_bottom_layout, parentView, false);
        initViews();
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void initViews() {
        loadingContainer = rootView.findViewById(R.id.loading_container);
        contentContainer = rootView.findViewById(R.id.content_container);
        errorContainer = rootView.findViewById(R.id.error_container);
        errorView = rootView.findViewById(R.id.error);
        loadingIcon = rootView.findViewById(R.id.loading);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.ride_rotate);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        // Attaching the animation lets the icon run it when drawn; startLoadingAnimation and
        // stopLoadingAnimation control it afterwards.
        loadingIcon.setAnimation(loadingAnimation);
        titleView = rootView.findViewById(R.id.info_title);
        descView = rootView.findViewById(R.id.info_describe);
        confirmButton = rootView.findViewById(R.id.confirm);
        // The panel stays hidden until one of the show methods is called.
        getView().setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        getView().setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        startLoadingAnimation();
    }

    @Override
    public void hideAll() {
        getView().setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        getView().setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        stopLoadingAnimation();
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetryClick();
                }
            }
        });
    }

    /**
     * 不需要确认按钮
     */
    @Override
    public void hideConfirmButton() {
        // Only hides the button; a later showSpot sets its visibility again from showConfirm.
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    public void showSpot(SearchParkingSpot spot) {
        getView().setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        String titleRaw = spot.title;
        String descRaw = spot.desc;
        // Fallback title: a spot with an empty title, hasNoParkingArea true and isUnavailable true
        // gets over_region_title_default_1. Every other empty-title case gets the generic default
        // title.
        if (TextUtils.isEmpty(titleRaw)) {
            if (spot.hasNoParkingArea()) {
                if (spot.isUnavailable()) {
                    titleRaw = context.getString(R.string.ride_search_bottom_over_region_title_default_1);
                } else {
                    titleRaw = context.getString(R.string.ride_search_fragment_bottom_title_default);
                }
            } else {
                titleRaw = context.getString(R.string.ride_search_fragment_bottom_title_default);
            }
        }
        // Fallback description has three cases, each with its own string: no parking area and
        // unavailable, no parking area but available, and a spot with a parking area.
        if (TextUtils.isEmpty(descRaw)) {
            if (spot.hasNoParkingArea()) {
                if (spot.isUnavailable()) {
                    descRaw = context.getString(R.string.ride_search_bottom_over_region_content_default_1);
                } else {
                    descRaw = context.getString(R.string.ride_search_bottom_over_region_content_default_2);
                }
            } else {
                descRaw = context.getString(R.string.ride_search_fragment_bottom_text_default);
            }
        }
        // For unavailable spots the title is wrapped in braces and passed to
        // TextSpanUtils.applyColor; otherwise the plain text is shown.
        if (spot.isUnavailable()) {
            titleRaw = "{" + titleRaw + "}";
            titleView.setText(TextSpanUtils.applyColor(titleRaw, context.getResources().getColor(R.color.ride_color_FC9153)));
        } else {
            titleView.setText(titleRaw);
        }
        // The description always goes through applyColorBold, whether it came from the spot or
        // from a fallback.
        CharSequence descSpannable = TextSpanUtils.applyColorBold(descRaw, context.getResources().getColor(R.color.ride_color_FC9153));
        descView.setText(descSpannable);

        // Visibility is set in both branches because hideConfirmButton may have hidden the button
        // earlier.
        if (showConfirm) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(R.string.ride_confirm_unlock_home);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                }
            });
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    private void startLoadingAnimation() {
        // Starts only once the previous run has ended, so repeated showLoading calls do not
        // restart a rotation that is still running.
        if (loadingAnimation.hasEnded()) {
            loadingAnimation.start();
        }
    }

    private void stopLoadingAnimation() {
        loadingAnimation.cancel();
    }
}
