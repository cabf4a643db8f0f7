package com.quavinex.blackhorse.baseservice.map.departure;

public interface AddressSelectListener {
    /**
     * 选择句柄
     * @param wrapper 地址包裹
     */
    void onSelect(PoiWrapper wrapper);
}
