/*
 * View contract for the waiting-info panel: a time text setter and a listener for question clicks.
 */
package com.didi.bike.component.waitinginfo.view;

import com.didi.onecar.base.IView;

public interface IWaitingInfoView extends IView {

    void setTimeText(String text);

    void setListener(WaitingInfoViewListener listener);

    interface WaitingInfoViewListener {
        void onQuestionClicked();
    }
}
