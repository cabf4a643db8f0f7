/*
 * Contract for the reduction card view: it renders one model and reports confirm taps to a single
 * registered listener.
 */
package com.didi.ride.component.poorexpreduction.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.poorexpreduction.model.PoorExpReductionModel;

public interface IPoorExpReductionView extends IView {

    void updateView(PoorExpReductionModel model);

    void setPoorExpReductionViewListener(PoorExpReductionViewListener listener);

    interface PoorExpReductionViewListener {
        void onClickConfirm();
    }
}
