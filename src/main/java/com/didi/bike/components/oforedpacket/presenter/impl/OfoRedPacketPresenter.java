/*
 * On creation it loads the current order, fills the view with a RedPacketInfo built from string
 * and drawable resources, and wires up the card's close button and action button. Closing the card
 * publishes the end_service event that moves on to the pay entrance, and so does a back press
 * through the base class. The action button first opens OfoRedPacketActivity with the order's red
 * packet amount and then publishes the same event.
 */
package com.didi.bike.components.oforedpacket.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.bike.components.oforedpacket.model.RedPacketInfo;
import com.didi.bike.components.oforedpacket.presenter.AbsOfoRedPacketPresenter;
import com.didi.bike.ui.widget.CardTitleView;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ofo.business.activity.OfoRedPacketActivity;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ride.R;

public class OfoRedPacketPresenter extends AbsOfoRedPacketPresenter {

    /**
     * Set in onCreate and stays null when there is no current order, which makes the action button
     * do nothing.
     */
    private OfoOrder order;

    public OfoRedPacketPresenter(Context context) {
        super(context);
    }

    @Override
    public void openRedPacketPage() {
        // Without an order, no page is started and no event is published.
        if (null == order) {
            return;
        }
        Intent intent = new Intent(mContext, OfoRedPacketActivity.class);
        intent.putExtra("key_red_amount", order.getRedPacketAmount());
        // The activity is started before the pay entrance event is published.
        startActivity(intent);
        gotoPayEntrance();
    }

    @Override
    public void gotoPayEntrance() {
        publish("end_service", "event_goto_pay_entrance");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = OfoOrderHelper.getCurrentOrder();
        RedPacketInfo redPacketInfo = new RedPacketInfo();
        redPacketInfo.title = BikeResourceUtil.getString(mContext, R.string.ride_redpacket_title);
        redPacketInfo.iconRes = R.drawable.ride_redpacket_icon;
        redPacketInfo.firstTip = BikeResourceUtil.getString(mContext, R.string.ride_redpacket_content1);
        redPacketInfo.secondTip = BikeResourceUtil.getString(mContext, R.string.ride_redpacket_content2);
        redPacketInfo.thirdTip = BikeResourceUtil.getString(mContext, R.string.ride_redpacket_content3);
        redPacketInfo.buttonText = BikeResourceUtil.getString(mContext, R.string.ride_redpacket_btn_txt);
        mView.setRedPacketInfo(redPacketInfo);
        mView.setCloseListener(new CardTitleView.CardTitleCloseBtnListener() {
            @Override
            public void onCloseClick() {
                gotoPayEntrance();
            }
        });

        mView.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedPacketPage();
            }
        });
    }
}
