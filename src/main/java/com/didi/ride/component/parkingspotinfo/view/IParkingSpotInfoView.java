/*
 * Contract for the parking spot panel: a presenter pushes one spot's data and the panel's
 * visibility through the show, dismiss and return-button calls, and gets the panel's return,
 * details and close taps back through the nested listener.
 */
package com.didi.ride.component.parkingspotinfo.view;

import com.didi.onecar.base.IView;
import com.didi.ride.biz.data.park.NearbyParkingSpotInfo;

/**
 * 站点信息页View接口
 */
public interface IParkingSpotInfoView extends IView {
    /**
     * 显示一个指定停车点信息
     *
     * @param parkingSpotInfo 停车点信息
     */
    void showParkingSpotInfo(NearbyParkingSpotInfo parkingSpotInfo);

    /**
     * 显示停车点信息View
     */
    void showView();

    /**
     * 设置是否显示、隐藏还车按钮
     * @param visible visible
     */
    void setReturnButtonVisible(boolean visible);

    /**
     * 隐藏停车点信息View
     */
    void dismissView();

    /**
     * Each callback matches one button on the panel; they carry no arguments, so the receiver must
     * already know which spot is shown.
     */
    interface ParkingSpotInfoViewListener {
        /**
         * 还车
         */
        void onClickReturnBike();

        /**
         * 查看停车点详情
         */
        void onClickParkingSpotDetails();

        /**
         * 关闭
         */
        void onClickClose();

    }

    /**
     * The component's bind passes its presenter here.
     */
    void setParkingSpotInfoListener(IParkingSpotInfoView.ParkingSpotInfoViewListener listener);


}
