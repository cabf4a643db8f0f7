/*
 * Serializable data holder for the bound-card banner at the top of the wallet home card: how many
 * cards are bound, the text to show, where a tap leads (cardJumpType chooses between cardJumpUrl
 * and the bound-card list) and whether a popup with msgContent appears. Fields are public and set
 * directly, with no validation.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;

/**
 * 钱包首页卡片绑卡信息，即首页最顶部出现的"你共绑定了xx张银行卡"
 */
public class WalletBindCardItem implements Serializable {

    /**
     * 用于页面打点使用
     */
    public String eventId;

    /**
     * 0：自然人，未绑卡；1：自然人，已经绑卡
     */
    public boolean naturalHasBindCard;

    /**
     * 银行卡数量, cardCount == 0, 展示【点击立即绑定】, 否则展示【你共绑定：cardCount张银行卡】
     */
    public int cardCount;

    /**
     * 当前适配器(cardJumpType==0)或已绑定银行卡个数(cardJumpType==1)
     */
    public String cardMsg;

    /**
     * 用来判断页面的跳转 0：当前适配器 1：绑卡列表
     */
    public int cardJumpType;

    /**
     * cardJumpType==0，需要跳转适配器时候的URL链接
     */
    public String cardJumpUrl;

    /**
     * 是否呈现弹窗视图 0:否，1:是
     */
    public boolean isShowMsg;

    /**
     * 弹窗视图提示文案
     */
    public String msgContent;


    /**
     * String fields are wrapped in quotes, so in logs a null prints as 'null' and an empty string
     * as '', which keeps the two cases apart.
     */
    @Override
    public String toString() {
        return "WalletBindCardItem{" +
                "eventId='" + eventId + '\'' +
                ", naturalHasBindCard=" + naturalHasBindCard +
                ", cardCount=" + cardCount +
                ", cardMsg='" + cardMsg + '\'' +
                ", cardJumpType=" + cardJumpType +
                ", cardJumpUrl='" + cardJumpUrl + '\'' +
                ", isShowMsg=" + isShowMsg +
                ", msgContent='" + msgContent + '\'' +
                '}';
    }
}
