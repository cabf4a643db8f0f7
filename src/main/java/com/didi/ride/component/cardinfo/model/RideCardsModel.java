/*
 * Data bundle for one render of the card-info view: tip text, show-more flag, cards, tasks,
 * member-grade text, the bizId used to build task detail links, and the action listener.
 */
package com.didi.ride.component.cardinfo.model;

import com.didi.ride.biz.data.card.RideGetCardTaskResp;
import com.didi.ride.component.cardinfo.view.IRideCardInfoView;

import java.util.List;

public class RideCardsModel {

    public String tips; // 提示信息
    public boolean isShowMore; // 是否显示更多按钮
    public List<RideCardModel> cardList; // 卡列表
    public int bizId;
    public IRideCardInfoView.RideCardInfoViewListener listener;

    public RideGetCardTaskResp.Tasks tasks; // 任务列表
    public RideGetCardTaskResp.MemberGrade displayContext;

}
