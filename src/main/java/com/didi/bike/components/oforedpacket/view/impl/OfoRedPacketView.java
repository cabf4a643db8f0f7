/*
 * Inflates the red packet card layout once in the constructor and keeps references to its title,
 * icon, three tip texts and button. setRedPacketInfo copies a RedPacketInfo into those widgets.
 * The title's close icon gets a fixed listener at inflation that forwards to the closeListener
 * field, so the close callback can be set later. The button's click listener, by contrast, is
 * applied straight to the widget.
 */
package com.didi.bike.components.oforedpacket.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.components.oforedpacket.model.RedPacketInfo;
import com.didi.bike.components.oforedpacket.view.IOfoRedPacketView;
import com.didi.bike.ui.widget.CardTitleView;
import com.didi.ride.R;

public class OfoRedPacketView implements IOfoRedPacketView {

    private View rootView;
    private TextView firstTipView;
    private TextView secondTipView;
    private TextView thirdTipView;
    private ImageView iconView;
    private TextView button;
    private CardTitleView titleView;
    /**
     * Read on each close click, and a null value means close clicks do nothing.
     */
    private CardTitleView.CardTitleCloseBtnListener closeListener;

    @Override
    public void setCloseListener(CardTitleView.CardTitleCloseBtnListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        // button is assigned during construction, so from then on the listener is always applied.
        if (null != button) {
            button.setOnClickListener(buttonClickListener);
        }
    }

    public OfoRedPacketView(final Context context) {
        initView(context);
    }

    @Override
    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        // A null info leaves the current content as it is; null fields inside the info are passed
        // on to the widgets unchanged.
        if (null == redPacketInfo) {
            return;
        }
        titleView.setTitle(redPacketInfo.title);
        firstTipView.setText(redPacketInfo.firstTip);
        secondTipView.setText(redPacketInfo.secondTip);
        thirdTipView.setText(redPacketInfo.thirdTip);
        iconView.setImageResource(redPacketInfo.iconRes);
        button.setText(redPacketInfo.buttonText);
    }

    private void initView(final Context context) {
        // No parent is given, so the card stays detached until the caller adds getView() to a
        // container.
        rootView = LayoutInflater.from(context).inflate(R.layout.ofo_redpacket_view, null);
        titleView = (CardTitleView) rootView.findViewById(R.id.ride_ofo_redpacket_title);
        titleView.setCloseIconListener(new CardTitleView.CardTitleCloseBtnListener() {
            @Override
            public void onCloseClick() {
                if (null != closeListener) {
                    closeListener.onCloseClick();
                }
            }
        });
        button = (TextView) rootView.findViewById(R.id.ride_ofo_redpacket_btn);
        iconView = (ImageView) rootView.findViewById(R.id.ride_ofo_redpacket_icon);
        firstTipView = (TextView) rootView.findViewById(R.id.ride_ofo_redpacket_tv_first_tip);
        secondTipView = (TextView) rootView.findViewById(R.id.ride_ofo_redpacket_tv_second_tip);
        thirdTipView = (TextView) rootView.findViewById(R.id.ride_ofo_redpacket_tv_third_tip);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
