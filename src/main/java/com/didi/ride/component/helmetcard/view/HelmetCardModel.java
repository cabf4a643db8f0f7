/*
 * View contract for the helmet card: each setData call redraws the card from one HelmetCardState.
 */
package com.didi.ride.component.helmetcard.view;

import com.didi.ride.component.helmetcard.model.HelmetCardState;

import com.didi.onecar.base.ComponentView;

/**
 * 头盔卡片 View：按卡片状态整体刷新
 */
public interface HelmetCardModel extends ComponentView {

    void setData(HelmetCardState state);
}
