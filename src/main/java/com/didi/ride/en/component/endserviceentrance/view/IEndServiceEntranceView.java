/*
 * Contract for the end-service entrance view: a settable button text and a single click callback
 * that the component binds to its presenter.
 */
package com.didi.ride.en.component.endserviceentrance.view;

import com.didi.onecar.base.IView;

public interface IEndServiceEntranceView extends IView {

    void setContent(CharSequence text);

    /**
     * 设置事件监听
     *
     * @param listener listener
     */
    void setEndServiceClickListener(IEndServiceEntranceView.EndServiceClickListener listener);

    interface EndServiceClickListener {
        void onClickEndService();
    }
}
