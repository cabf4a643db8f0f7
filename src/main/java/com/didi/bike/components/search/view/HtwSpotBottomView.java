/*
 * Bottom panel for the search page that shows either parking-spot details or a destination fee
 * notice, chosen by the status of a SearchExtraInfo. The root layout is inflated once in the
 * constructor, and initViews caches its child views. showSpot, showError and hideAll then toggle
 * visibility of the root and its containers. Taps go outward: the error view calls the inherited
 * listener's onRetryClick, the detail button calls the inherited callback's onAction, and the
 * close icon calls the listener given to setCloseListener. showLoading and hideConfirmButton do
 * nothing in this panel.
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

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.components.search.model.SearchExtraInfo;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;

public class HtwSpotBottomView extends SearchBottomView<SearchExtraInfo> {
    private final Context context;
    private final View rootView;
    private View.OnClickListener closeListener;
    private ViewGroup contentContainer;
    private TextView spotName;
    private TextView spotAddress;
    private TextView viewDetailButton;
    private ImageView closeButton;
    private ImageView spotImage;
    private LinearLayout errorContainer;
    private View errorView;
    private TextView destFeeTitle;
    private TextView destFeeDesc;
    private ViewGroup destFeeContainer;
    /**
     * Rotation animation with a linear interpolator; showError cancels it.
     */
    private Animation animation;

    public HtwSpotBottomView(Context context, ViewGroup parentView) {
        this.context = context;
        // Inflated against parentView for layout parameters but not attached; the caller adds the
        // view returned by getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.htw_search_spot_info_confirm_bottom_layout, parentView, false);
        initViews();
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Views that belong to contentContainer are looked up within it, and the rest from the root.
     */
    private void initViews() {
        contentContainer = rootView.findViewById(R.id.content_container);
        destFeeContainer = rootView.findViewById(R.id.dest_fee_container);

        animation = AnimationUtils.loadAnimation(context, R.anim.ride_rotate);
        animation.setInterpolator(new LinearInterpolator());

        destFeeTitle = rootView.findViewById(R.id.dest_fee_title);
        destFeeDesc = rootView.findViewById(R.id.dest_fee_desc);

        spotName = contentContainer.findViewById(R.id.spot_name);
        spotAddress = contentContainer.findViewById(R.id.spot_address);
        viewDetailButton = rootView.findViewById(R.id.spot_view_detail);
        closeButton = rootView.findViewById(R.id.spot_close);
        spotImage = contentContainer.findViewById(R.id.spot_img);
        errorContainer = contentContainer.findViewById(R.id.error_container);
        errorView = rootView.findViewById(R.id.error);
    }

    @Override
    public void hideAll() {
        // Only the root is hidden; the inner containers keep their visibility until the next
        // showSpot or showError sets them.
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void hideConfirmButton() {
    }

    /**
     * errorContainer sits inside contentContainer, so contentContainer is kept visible here to show
     * the error container.
     */
    @Override
    public void showError() {
        getView().setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
        stopAnimation();
        // The retry handler reads the listener field when tapped, not when this method runs.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetryClick();
                }
            }
        });
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showSpot(SearchExtraInfo data) {
        // The root is shown before the switch, so a status other than 1 or 2 leaves it visible
        // with the containers unchanged.
        rootView.setVisibility(View.VISIBLE);

        switch (data.status) {
            // 停车点信息
            case 2:
                contentContainer.setVisibility(View.VISIBLE);
                destFeeContainer.setVisibility(View.GONE);
                spotName.setText(data.name);
                spotAddress.setText(data.phone);
                // With an empty address the detail button is hidden; otherwise a tap on it calls
                // the callback's onAction when one is set.
                if (TextUtils.isEmpty(data.address)) {
                    viewDetailButton.setVisibility(View.GONE);
                } else {
                    viewDetailButton.setVisibility(View.VISIBLE);
                    viewDetailButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onAction();
                            }
                        }
                    });
                }

                // The close tap reads closeListener when it happens, so setCloseListener can be
                // called before or after showSpot.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (closeListener != null) {
                            closeListener.onClick(v);
                        }
                    }
                });
                // Loads the image from data.address into spotImage, with
                // ride_park_spot_img_default passed as the default drawable.
                TechServices.getImageService().loadImage(data.address,
                        R.drawable.ride_park_spot_img_default,
                        spotImage);
                break;
            // 目的地费用提示
            case 1:
                // Both the city name and the detail text are needed; if either is null or empty
                // the whole panel is hidden and no text is set.
                if (TextUtils.isEmpty(data.cityName)
                        || TextUtils.isEmpty(data.detail)) {
                    hideAll();
                    return;
                }
                contentContainer.setVisibility(View.GONE);
                destFeeContainer.setVisibility(View.VISIBLE);

                destFeeTitle.setText(data.cityName);
                // Detail text is passed through TextSpanUtils.applyColorBold with the
                // ride_color_FC9153 color before display.
                CharSequence descSpannable = TextSpanUtils.applyColorBold(data.detail,
                        context.getResources().getColor(R.color.ride_color_FC9153));
                destFeeDesc.setText(descSpannable);
                break;
        }
    }

    private void stopAnimation() {
        animation.cancel();
    }

    /**
     * Stored for the close icon; with null, taps on it do nothing.
     */
    public void setCloseListener(View.OnClickListener l) {
        this.closeListener = l;
    }
}
