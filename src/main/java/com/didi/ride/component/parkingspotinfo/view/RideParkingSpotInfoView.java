/*
 * Renders one parking spot into an inflated panel and forwards its three buttons to a listener.
 * The panel serves two interfaces: IParkingSpotInfoView directly, and ParkingSpotInfoView by
 * adapting. setListener wraps a ParkingSpotInfoListener, showSpot copies a SpotParkZone into a
 * NearbyParkingSpotInfo, and hide and setReturnVisible delegate to dismissView and
 * setReturnButtonVisible. Both paths share one mListener field and the same views, so whichever
 * listener setter ran last receives the clicks.
 */
package com.didi.ride.component.parkingspotinfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ride.R;
import com.didi.ride.biz.data.park.NearbyParkingSpotInfo;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.ride.ui.outline.RoundedOutlineProvider;
import com.didi.sdk.util.collection.CollectionUtil;

/**
 * Parking spot info panel; it starts hidden and only becomes visible through showParkingSpotInfo
 * or showView. The spot presenters drive it through ParkingSpotInfoView, whose calls map onto the
 * same panel.
 */
public class RideParkingSpotInfoView implements IParkingSpotInfoView, ParkingSpotInfoView {
    /**
     * Inflated without attaching to the parent, so the framework must add getView() to a container
     * itself.
     */
    private final View mRootView;
    /**
     * Null until either setter runs; the click handlers check it, so taps before that are ignored.
     */
    private ParkingSpotInfoViewListener mListener;
    private ImageView mClose;
    private TextView mParkSpotName;
    private TextView mParkSpotAddress;
    private ViewGroup mVgBleTag;
    private ImageView mImgEdu;
    private TextView mBtnViewDetail;
    private TextView mBtnReturnBike;

    public RideParkingSpotInfoView(Context context, ViewGroup viewGroup) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_parking_spot_info_view, viewGroup, false);
        initView();
        // Hidden until showView or a non-empty spot makes it visible.
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    private void initView() {

        // Each id must exist in the inflated layout; a missing one would make the calls below fail
        // on null.
        mClose = mRootView.findViewById(R.id.img_close);
        mParkSpotName = mRootView.findViewById(R.id.tv_name);
        mParkSpotAddress = mRootView.findViewById(R.id.tv_address);
        mVgBleTag = mRootView.findViewById(R.id.vg_ble_tag);
        mImgEdu = mRootView.findViewById(R.id.img_edu);
        mBtnViewDetail = mRootView.findViewById(R.id.btn_view_details);
        mBtnReturnBike = mRootView.findViewById(R.id.btn_return_bike);

        // 图片圆角
        mImgEdu.setOutlineProvider(new RoundedOutlineProvider(10.0F));
        // Without clipping, the outline provider shapes only the outline, and the loaded guide
        // image would keep square corners.
        mImgEdu.setClipToOutline(true);

        // Handlers are installed once and read mListener at click time, so swapping the listener
        // later needs no re-registration.
        setListener();
    }

    @Override
    public void setParkingSpotInfoListener(ParkingSpotInfoViewListener listener) {
        mListener = listener;
    }

    private void setListener() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickClose();
                }
            }
        });

        mBtnViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickParkingSpotDetails();
                }
            }
        });

        mBtnReturnBike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickReturnBike();
                }
            }
        });
    }

    @Override
    public void showParkingSpotInfo(NearbyParkingSpotInfo parkingSpotInfo) {
        // A null spot or one without a name hides the whole panel and leaves the child views
        // holding the previous spot's content.
        if (parkingSpotInfo == null || TextUtils.isEmpty(parkingSpotInfo.spotName)) {
            mRootView.setVisibility(View.GONE);
            return;
        }

        // Each optional part below is set both ways, so nothing from a previously shown spot stays
        // visible.
        mRootView.setVisibility(View.VISIBLE);
        mParkSpotName.setText(parkingSpotInfo.spotName);

        // 展示停车点位置描述
        if (!TextUtils.isEmpty(parkingSpotInfo.spotPlaceName)) {
            mParkSpotAddress.setVisibility(View.VISIBLE);
            // The place name is inserted into a formatted string resource rather than shown raw.
            mParkSpotAddress.setText(getView().getResources().getString(R.string.ride_parking_spot_address_format,
                    parkingSpotInfo.spotPlaceName));
        } else {
            mParkSpotAddress.setVisibility(View.GONE);
        }

        // 显示蓝牙标识
        if (parkingSpotInfo.hasBleTag()) {
            mVgBleTag.setVisibility(View.VISIBLE);
        } else {
            mVgBleTag.setVisibility(View.GONE);
        }

        // 展示停车点引导图片
        if (!TextUtils.isEmpty(parkingSpotInfo.eduImgUrl)) {
            // The image loads asynchronously into the view, while the view is made visible right
            // away.
            AmmoxTechService.getImageLoaderService().loadInto(parkingSpotInfo.eduImgUrl, 0, mImgEdu);
            mImgEdu.setVisibility(View.VISIBLE);
        } else {
            mImgEdu.setVisibility(View.GONE);
        }

        // 图片链接存在才显示
        if (!CollectionUtil.isEmpty(parkingSpotInfo.imageList)) {
            mBtnViewDetail.setVisibility(View.VISIBLE);
        } else {
            mBtnViewDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView() {
        // Shows the panel without refreshing its content; bringToFront draws it above its siblings
        // in the same parent.
        mRootView.setVisibility(View.VISIBLE);
        mRootView.bringToFront();
    }

    @Override
    public void dismissView() {
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public void setReturnButtonVisible(boolean visible) {
        // Independent of showParkingSpotInfo, which never touches the return button.
        mBtnReturnBike.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListener(final ParkingSpotInfoListener listener) {
        // A null listener clears mListener so taps are ignored; otherwise each view callback maps
        // onto the matching ParkingSpotInfoListener method.
        setParkingSpotInfoListener(listener == null ? null : new ParkingSpotInfoViewListener() {
            @Override
            public void onClickReturnBike() {
                listener.onReturnClick();
            }

            @Override
            public void onClickParkingSpotDetails() {
                listener.onSpotDetailsClick();
            }

            @Override
            public void onClickClose() {
                listener.onCloseClick();
            }
        });
    }

    /**
     * The spot is shown as the same nearby spot info, field by field.
     */
    @Override
    public void showSpot(SpotParkZone spot) {
        // A null spot leaves info null, which showParkingSpotInfo treats as "hide the panel".
        NearbyParkingSpotInfo info = null;
        if (spot != null) {
            info = new NearbyParkingSpotInfo();
            info.spotId = spot.spotId;
            info.spotName = spot.spotName;
            info.centerLat = spot.centerLat;
            info.centerLng = spot.centerLng;
            info.coordinates = spot.coordinates;
            info.spotPlaceName = spot.spotPlaceName;
            info.imageList = spot.imageList;
            info.spotImgUrl = spot.spotImgUrl;
            info.tags = spot.tags;
            info.eduImgUrl = spot.eduImgUrl;
        }
        showParkingSpotInfo(info);
    }

    @Override
    public void hide() {
        // Hides only; content and listener stay in place for a later show.
        dismissView();
    }

    @Override
    public void setReturnVisible(boolean show) {
        setReturnButtonVisible(show);
    }
}
