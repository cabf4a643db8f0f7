/*
 * Aggregated card-info state for the card view: card list, bound flag, member grade and tasks from
 * the card-task response, a task listener and a status value.
 */
package com.didi.ride.component.cardinfo.model;

import com.didi.ride.biz.data.card.RideGetCardTaskResp;
import com.didi.ride.component.cardinfo.view.CardInfoView2;

import java.util.List;

public class CardInfoModel {

    public String cardName;
    public List<CardInfo> cardInfos;
    public boolean bound;
    public RideGetCardTaskResp.MemberGrade memberGrade;
    public RideGetCardTaskResp.Tasks tasks;
    public CardInfoView2.TaskListener detail;

    public int status;
}
