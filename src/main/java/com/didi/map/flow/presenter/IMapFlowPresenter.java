/*
 * Declares the entry points a page uses to drive map scenes: login state, scene switches, city
 * changes and clearing. Each switch2 method takes that scene's own parameter object and returns a
 * controller type specific to that scene, which the caller then uses to work with it.
 * setLoginfoGetter returns the presenter itself, so it can be chained before other calls. The
 * interface holds no state of its own.
 */
package com.didi.map.flow.presenter;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.model.LoginInfo;
import com.didi.map.flow.scene.global.ILoginfoGetter;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.bike.BikeSceneController;
import com.didi.map.flow.scene.mainpage.bike.BikeSceneParam;
import com.didi.map.flow.scene.mainpage.bike.EBikeSceneController;
import com.didi.map.flow.scene.mainpage.bike.EBikeSceneParam;
import com.didi.map.flow.scene.mainpage.bike.RideSceneController;
import com.didi.map.flow.scene.mainpage.bike.RideSceneParam;
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController;
import com.didi.map.flow.scene.mainpage.crosscity.CrossCityMainPageSceneParam;
import com.didi.map.flow.scene.mainpage.crosscity.ICrossCityPageController;
import com.didi.map.flow.scene.mainpage.ddriver.DDriverMainPageSceneParam;
import com.didi.map.flow.scene.mainpage.ddriver.IDDriverMainPageController;
import com.didi.map.flow.scene.mainpage.driving.DrivingMainPageSceneParam;
import com.didi.map.flow.scene.mainpage.driving.IDrivingMainPageSceneController;
import com.didi.map.flow.scene.mainpage.rent.main.IRentMainSceneController;
import com.didi.map.flow.scene.mainpage.rent.main.RentMainSceneParam;
import com.didi.map.flow.scene.mainpage.rent.selectcar.IRentSelectCarSceneController;
import com.didi.map.flow.scene.mainpage.rent.selectcar.RentSelectCarSceneParam;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.IRentSelectReturnSceneController;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.RentSelectReturnSceneParam;
import com.didi.map.flow.scene.mainpage.walking.IWalkingMainPageSceneController;
import com.didi.map.flow.scene.mainpage.walking.WalkingMainPageSceneParam;
import com.didi.map.flow.scene.order.confirm.carpool.CarpoolConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.carpool.ICarpoolConfirmControler;
import com.didi.map.flow.scene.order.confirm.cheaperCarpool.CheaperCarpoolConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.cheaperCarpool.ICheaperCarpoolConfirmControler;
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;

/**
 * Every scene switch returns its controller directly, so the caller gets the handle from the same
 * call that changes the scene.
 */
public interface IMapFlowPresenter {
    /**
     * Returns the presenter, so this setter can be chained with the calls that follow.
     */
    IMapFlowPresenter setLoginfoGetter(ILoginfoGetter loginfoGetter);
    /**
     * Receives the user's id, token, phone and icon bundled in one LoginInfo.
     */
    void onLogin(LoginInfo loginInfo);
    void onLogout();
    /**
     * The car main page takes the shared MainPageSceneParam rather than a car-specific parameter
     * type like the other switches.
     */
    ICarMainPageController switch2CarMainPageScene(MainPageSceneParam mainPageSceneParam);
    IWalkingMainPageSceneController switch2WalkingMainPageScene(WalkingMainPageSceneParam mainPageSceneParam);
    BikeSceneController switch2BikeMainPageScene(BikeSceneParam bikeSceneParam);
    EBikeSceneController switch2EBikeMainPageScene(EBikeSceneParam eBikeSceneParam);
    /**
     * The three rent methods each pair their own parameter type with their own controller type,
     * one per rent page.
     */
    IRentMainSceneController switch2RentMainPageScene (RentMainSceneParam rentMainSceneParam);
    IRentSelectCarSceneController switch2RentSelectCarPageScene (RentSelectCarSceneParam rentSelectCarSceneParam);
    IRentSelectReturnSceneController switch2RentSelectReturnPageScene (RentSelectReturnSceneParam rentSelectReturnSceneParam);
    RideSceneController switch2RideMainPageScene(RideSceneParam rideSceneParam);
    ICrossCityPageController switch2CrossCityMainPageScene(CrossCityMainPageSceneParam crossCityMainPageSceneParam);
    IDrivingMainPageSceneController switch2DrivingMainPageScene(DrivingMainPageSceneParam drivingMainPageSceneParam);
    /**
     * Driving and DDriver main pages are separate scenes, each with its own parameter and
     * controller types.
     */
    IDDriverMainPageController switch2DDriverMainPageScene(DDriverMainPageSceneParam ddriverMainPageSceneParam);
    /**
     * 切换到订单确认页
     */
    IOrderConfirmControler switch2OrderConfirmScene(OrderConfirmSceneParam orderConfirmSceneParam);
    /**
     * Carpool and cheaper-carpool confirmation each have a separate method and controller type,
     * alongside the normal order-confirm switch.
     */
    ICarpoolConfirmControler switch2CarpoolOrderConfirmScene(CarpoolConfirmSceneParam carpoolConfirmSceneParam);
    ICheaperCarpoolConfirmControler switch2CheaperCarpoolOrderConfirmScene(CheaperCarpoolConfirmSceneParam cheaperCarpoolConfirmSceneParam);

    /**
     * 城市变化事件，通知地图场景框架，由地图场景框架来决定是否是要切换场景
     *
     * @param center 地图中心点
     * @param productId 产品线id
     * @param isOrderConfirmFromOut 下单页是否从外部进入
     * @param srcTag 来源
     */
    boolean onCityChange(LatLng center, int productId, boolean isOrderConfirmFromOut, String srcTag);

    /**
     * 城市变化事件，通知地图场景框架，由地图场景框架来决定是否是要切换场景
     *
     * @param center 地图中心点
     * @param productId 产品线id
     * @param isOrderConfirmFromOut 下单页是否从模组外进入
     */
    @Deprecated
    boolean onCityChange(LatLng center, int productId, boolean isOrderConfirmFromOut);

    /**
     * Takes no arguments and returns nothing; what it resets is left to the implementation.
     */
    void clear();

}
