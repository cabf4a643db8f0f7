/*
 * Supplies traffic segments on request. PassengerController.setTrafficDownloader hands an
 * implementation to the navigation manager.
 */
package com.tencent.map.travel;

import java.util.List;

public interface PassengerTrafficDownloader {
    /**
     * @return 交通状态数据列表
     */
    public List<PassengerTrafficItem> doTrafficPost(String eta);
}
