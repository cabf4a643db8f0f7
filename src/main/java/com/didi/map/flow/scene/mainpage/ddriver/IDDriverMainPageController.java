/*
 * Controller type for the driver main page; it adds nothing to the main-page controller.
 */
package com.didi.map.flow.scene.mainpage.ddriver;

import com.didi.map.flow.scene.mainpage.IMainPageSceneController;

public interface IDDriverMainPageController extends IMainPageSceneController {

}
