/*
 * Controls shared by rent scenes: invalidating their data and moving the camera back to the
 * current position, optionally with a statistics report.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.ISceneController;

public interface IRentBaseSceneController extends ISceneController {

    void invaildData();

    /**
     * @param padding
     */
    void resetToCurrentLatlng(Padding padding);

    /**
     * @param padding
     * @param isClick 地图比例尺引起回当前位置调用统计接口
     */
    void resetToCurrentLatlng(Padding padding, boolean isClick);

}
