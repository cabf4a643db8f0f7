/*
 * Contract for the red packet card view: it takes the content to show, plus separate listeners for
 * the title's close button and the action button.
 */
package com.didi.bike.components.oforedpacket.view;

import android.view.View;

import com.didi.bike.components.oforedpacket.model.RedPacketInfo;
import com.didi.bike.ui.widget.CardTitleView;
import com.didi.onecar.base.IView;

public interface IOfoRedPacketView extends IView {

    void setRedPacketInfo(RedPacketInfo redPacketInfo);

    void setCloseListener(CardTitleView.CardTitleCloseBtnListener closeListener);

    void setButtonClickListener(View.OnClickListener buttonClickListener);
}
