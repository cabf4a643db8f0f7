/*
 * Renders the parking spot card: a name, an address, an image, a details link and a return-bike
 * button. The layout and all child views are looked up once in the constructor. Click handlers
 * read mListener at the moment of the tap, so a listener set after construction still takes
 * effect. Presenters drive the content through the setters and control visibility with showView,
 * dismissView, hideButton and setParkingSpotDetailsButtonVisible.
 */
package com.didi.ride.en.component.parkingspotinfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ride.R;

public class RideParkingSpotInfoView extends AbsParkingSpotInfoView {

    private final Context mContext;

    private final View mRootView;

    private TextView mParkSpotName;

    private TextView mParkSpotAddress;

    private TextView mParkSpotViewDetail;

    private TextView mBtnReturnBike;

    private ImageView mParkSpotImage;

    public RideParkingSpotInfoView(Context context, ViewGroup parent) {
        this.mContext = context;
        // attachToRoot is false, so the parent supplies layout parameters but the component adds
        // the view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ride_en_parking_spot_info_view, parent, false);
        initView();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    private void initView() {
        mParkSpotName = (TextView) mRootView.findViewById(R.id.spot_name);
        mParkSpotAddress = (TextView) mRootView.findViewById(R.id.spot_address);
        mParkSpotViewDetail = (TextView) mRootView.findViewById(R.id.spot_view_detail);
        // The view with id confirm is the return-bike button; its taps go to onClickReturnBike.
        mBtnReturnBike = (TextView) mRootView.findViewById(R.id.confirm);
        mParkSpotImage = (ImageView) mRootView.findViewById(R.id.spot_img);

        // Must run after all the lookups above, because the handlers use the fields they fill.
        setListener();
    }

    private void setListener() {
        mParkSpotViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap because the listener is set after construction and may be
                // null.
                if (null != mListener) {
                    mListener.onClickParkingSpotDetails();
                }
            }
        });

        mBtnReturnBike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClickReturnBike();
                }
            }
        });
    }

    @Override
    public void setName(String name) {
        mParkSpotName.setText(name);
    }

    @Override
    public void setAddress(String address) {
        mParkSpotAddress.setText(address);
    }

    @Override
    public void setImage(String img) {
        // Loading is handed to the AmmoxTechService image loader, with the image string, the
        // default spot drawable and the target ImageView.
        AmmoxTechService.getImageLoaderService().loadInto(img, R.drawable.ride_park_spot_img_default, mParkSpotImage);
    }

    @Override
    public void showView() {
        mRootView.setVisibility(View.VISIBLE);
        // Raises the card above its siblings in the parent so other overlays do not cover it once
        // it is shown.
        mRootView.bringToFront();
    }

    @Override
    public void dismissView() {
        // GONE rather than INVISIBLE, so the card also frees its space in the layout.
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public void hideButton() {
        // No method in this class makes the button visible again, so the hide lasts for the life
        // of this view.
        mBtnReturnBike.setVisibility(View.GONE);
    }

    @Override
    public void setParkingSpotDetailsButtonVisible(boolean visible) {
        // false uses GONE, so the hidden link takes up no space.
        mParkSpotViewDetail.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
