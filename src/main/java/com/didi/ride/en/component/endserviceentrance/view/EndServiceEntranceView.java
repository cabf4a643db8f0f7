package com.didi.ride.en.component.endserviceentrance.view;

import com.didi.onecar.base.ComponentView;

/**
 * 结束服务入口
 */
public interface EndServiceEntranceView extends ComponentView {
}
