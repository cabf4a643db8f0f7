/*
 * Adds no members to IMainPageSceneController; CarMainPageScene implements it.
 */
package com.didi.map.flow.scene.mainpage.car;

import com.didi.map.flow.scene.mainpage.IMainPageSceneController;

public interface ICarMainPageController extends IMainPageSceneController {
}
