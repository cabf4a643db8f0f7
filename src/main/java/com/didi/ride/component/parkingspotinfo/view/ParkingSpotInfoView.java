/*
 * Contract for the parking-spot card: the presenter registers as listener, then shows a spot,
 * hides the card or toggles the return button, while ParkingSpotInfoListener carries the card's
 * three click events back.
 */
package com.didi.ride.component.parkingspotinfo.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.biz.data.park.SpotParkZone;

public interface ParkingSpotInfoView extends ComponentView {

    void setListener(ParkingSpotInfoListener listener);

    void showSpot(SpotParkZone spot);

    void hide();

    void setReturnVisible(boolean show);

    interface ParkingSpotInfoListener {
        /**
         * 查看详情
         */
        void onSpotDetailsClick();

        /**
         * 关闭
         */
        void onCloseClick();

        /**
         * 点击还车按钮
         */
        void onReturnClick();
    }
}
