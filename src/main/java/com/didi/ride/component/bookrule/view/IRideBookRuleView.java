/*
 * Contract for the booking rule view: it renders a BookRuleModel and reports confirm and rule taps
 * to a single listener.
 */
package com.didi.ride.component.bookrule.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.bookrule.model.BookRuleModel;

public interface IRideBookRuleView extends IView {
    void updateView(BookRuleModel model);
    void setRideBookRuleViewListener(RideBookRuleViewListener listener);

    public interface RideBookRuleViewListener {
        public void onClickConfirm();
        public void onClickRule();
    }
}
