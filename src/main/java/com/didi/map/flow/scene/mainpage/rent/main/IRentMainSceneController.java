package com.didi.map.flow.scene.mainpage.rent.main;

import com.didi.map.flow.scene.mainpage.rent.internal.IRentBaseSceneController;

/**
 * 扫车页场景
 */
public interface IRentMainSceneController extends IRentBaseSceneController {
}
