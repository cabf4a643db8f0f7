/*
 * Defines the lifecycle every map scene implements. SceneSwitcher calls leave on the outgoing
 * scene and then enter on the incoming one, while onResume and onPause follow the host's own
 * pauses. getID reports which scene is active. Each id constant's value is its own name, so scenes
 * can be told apart by plain string comparison.
 */
package com.didi.map.flow.scene;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IScene {

    String CAR_MAINPAGE_SCENE_ID = "CAR_MAINPAGE_SCENE_ID";
    String ORDER_CONFIRM_SCENE = "ORDER_CONFIRM_SCENE";
    String CARPOOL_ORDER_CONFIRM_SCENE = "CARPOOL_ORDER_CONFIRM_SCENE";
    String CHEAPER_CARPOOL_ORDER_CONFIRM_SCENE = "CHEAPER_CARPOOL_ORDER_CONFIRM_SCENE";
    String RENT_MAINPAGE_SCENE_ID = "RENT_MAINPAGE_SCENE_ID";
    String RENT_SELECT_CAR_SCENE_ID = "RENT_SELECT_CAR_SCENE_ID";
    String RENT_SELECT_RETURN_SCENE_ID = "RENT_SELECT_RETURN_SCENE_ID";
    String DRV_MAINPAGE_SCENE_ID = "DRV_MAINPAGE_SCENE_ID";
    String OFO_MAINPAGE_SCENE_ID = "OFO_MAINPAGE_SCENE_ID";
    String RIDE_MAINPAGE_SCENE_ID = "RIDE_MAINPAGE_SCENE_ID";
    String EBIKE_MAINPAGE_SCENE_ID = "EBIKE_MAINPAGE_SCENE_ID";
    String DRIVING_MAINPAGE_SCENE_ID = "DRIVING_MAINPAGE_SCENE_ID";
    String WALKING_MAINPAGE_SCENE_ID = "WALKING_MAINPAGE_SCENE_ID";
    /**
     * This is a view tag, not a scene id, and the SCENE_ID set below leaves it out.
     */
    String MAP_FLOW_VIEW_TAG = "MapFlowView";

    /**
     * 定义scene id，后续也可以用来相互判断是那种scene，并处理相关业务逻辑
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({CAR_MAINPAGE_SCENE_ID,
            ORDER_CONFIRM_SCENE,
            RENT_SELECT_CAR_SCENE_ID,
            RENT_SELECT_RETURN_SCENE_ID,
            DRV_MAINPAGE_SCENE_ID,
            DRIVING_MAINPAGE_SCENE_ID,
            RIDE_MAINPAGE_SCENE_ID,
            OFO_MAINPAGE_SCENE_ID,
            WALKING_MAINPAGE_SCENE_ID,
            EBIKE_MAINPAGE_SCENE_ID,
            RENT_MAINPAGE_SCENE_ID,})
    @interface SCENE_ID {

    }

    /**
     * Called by SceneSwitcher.switchScene only after the previous scene's leave has run.
     */
    void enter();

    /**
     * Called on the outgoing scene before the next scene's enter.
     */
    void leave();

    void onResume();

    void onPause();

    /**
     * The return type carries no SCENE_ID annotation, so lint does not restrict the value.
     */
    String getID();
}
