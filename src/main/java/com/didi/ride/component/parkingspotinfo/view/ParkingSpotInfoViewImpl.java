/*
 * Inflates the parking-spot card, starts it hidden and fills it from a SpotParkZone when showSpot
 * is called. Its close, details and return buttons forward clicks to whatever listener is set, and
 * each part of the card shows only when its data is present.
 */
package com.didi.ride.component.parkingspotinfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.R;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.ride.ui.outline.RoundedOutlineProvider;
import com.didi.sdk.util.collection.CollectionUtils;

public class ParkingSpotInfoViewImpl implements ParkingSpotInfoView {

    /**
     * Inflated without attaching to the container, so the host adds it.
     */
    private final View rootView;

    private ImageView eduImageView;
    private TextView nameView;
    private TextView addressView;
    private ViewGroup bleTagContainer;
    private TextView detailsButton;
    private TextView returnButton;
    private ImageView closeButton;

    private ParkingSpotInfoListener listener;

    public ParkingSpotInfoViewImpl(Context context, ViewGroup container) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_parking_spot_info_view,
                container, false);
        initViews();

        // Starts gone, so nothing shows until showSpot receives a spot with a name.
        rootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * All views must be looked up before bindClicks, which sets listeners on them.
     */
    private void initViews() {
        closeButton = rootView.findViewById(R.id.img_close);
        nameView = rootView.findViewById(R.id.tv_name);
        addressView = rootView.findViewById(R.id.tv_address);
        bleTagContainer = rootView.findViewById(R.id.vg_ble_tag);
        eduImageView = rootView.findViewById(R.id.img_edu);
        detailsButton = rootView.findViewById(R.id.btn_view_details);
        returnButton = rootView.findViewById(R.id.btn_return_bike);

        // Clips the education image to rounded corners of radius 10.
        eduImageView.setOutlineProvider(new RoundedOutlineProvider(10.0F));
        eduImageView.setClipToOutline(true);

        bindClicks();
    }

    @Override
    public void setListener(ParkingSpotInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Each handler checks the listener at click time, so clicks before setListener are ignored and
     * a later setListener takes effect without rebinding.
     */
    private void bindClicks() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });

        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpotDetailsClick();
                }
            }
        });

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReturnClick();
                }
            }
        });
    }

    @Override
    public void showSpot(SpotParkZone spot) {
        // A spot without a name hides the whole card, whatever its other fields hold.
        if (spot == null || TextUtils.isEmpty(spot.spotName)) {
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        nameView.setText(spot.spotName);

        // The address line appears only for a non-empty place name and is formatted through a
        // string resource.
        if (!TextUtils.isEmpty(spot.spotPlaceName)) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(
                    getView().getResources().getString(R.string.ride_parking_spot_address_format,
                            spot.spotPlaceName));
        } else {
            addressView.setVisibility(View.GONE);
        }

        if (spot.hasBluetoothTag()) {
            bleTagContainer.setVisibility(View.VISIBLE);
        } else {
            bleTagContainer.setVisibility(View.GONE);
        }

        // The education image loads only from a non-empty URL; otherwise the view is gone.
        if (!TextUtils.isEmpty(spot.eduImgUrl)) {
            TechServices.imageService().load(spot.eduImgUrl, 0, eduImageView);
            eduImageView.setVisibility(View.VISIBLE);
        } else {
            eduImageView.setVisibility(View.GONE);
        }

        // The details button shows only when imageList holds at least one image.
        if (!CollectionUtils.isEmpty(spot.imageList)) {
            detailsButton.setVisibility(View.VISIBLE);
        } else {
            detailsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void setReturnVisible(boolean show) {
        returnButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
