/*
 * Two click callbacks of the helmet card: its button and its jump link.
 */
package com.didi.ride.component.helmetcard.view;

/**
 * 头盔卡片点击：按钮、跳转链接
 */
public interface HelmetCardListener {

    void onButtonClick();

    void onJumpClick();
}
