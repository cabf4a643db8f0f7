/*
 * Lets the manager ask whether the card dialog is open and report closing events.
 */
package com.didi.map.flow.card.entity;

/**
 * 卡片dialog回调
 */

public interface MapFlowControllCallback {

    /**
     * dialog关闭事件
     */
   public void onCloseCardDialog();

    /**
     *地址信息不存在，同步关闭卡片
     */
   public void onAddressNotExists();


   public boolean isCardDialogShow();
}
