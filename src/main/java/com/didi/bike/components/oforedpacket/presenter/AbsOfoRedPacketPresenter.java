/*
 * Base red packet presenter that declares the card's two exits: moving on to the pay entrance, or
 * opening the red packet page.
 */
package com.didi.bike.components.oforedpacket.presenter;

import android.content.Context;

import com.didi.bike.components.oforedpacket.view.IOfoRedPacketView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoRedPacketPresenter extends IPresenter<IOfoRedPacketView> {
    public AbsOfoRedPacketPresenter(Context context) {
        super(context);
    }

    @Override
    protected boolean onBackPressed(BackType backType) {
        gotoPayEntrance();
        return true;
    }

    public abstract void gotoPayEntrance();

    public abstract void openRedPacketPage();
}
