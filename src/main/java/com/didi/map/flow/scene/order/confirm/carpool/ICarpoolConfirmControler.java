package com.didi.map.flow.scene.order.confirm.carpool;

import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.order.confirm.IConfirmController;

/**
 * 合乘下单页面控制器接口
 */
public interface ICarpoolConfirmControler extends IConfirmController {

    /**
     * 调整地图视野, 保证地图元素在视野内
     *
     * @param mapPadding
     */
    void doBestView(Padding mapPadding, Padding recommendPadding);
}
