/*
 * Contract for an end-of-ride check panel that shows either a loading state or a dialog built from
 * a RideEndServiceCheckModel, and that can be dismissed.
 */
package com.didi.ride.component.endservice.newview;

import com.didi.onecar.base.IView;
import com.didi.ride.component.endservice.model.RideEndServiceCheckModel;

public interface IRideNewEndServiceCheckView extends IView {
    void dismissView();

    boolean isShowLoading();

    void showLoading(String title);

    void showView(RideEndServiceCheckModel model);

    void setLoadingListener(RideNewEndServiceCheckViewListener listener);

    /**
     * onInterceptClickButton returns false unless a subclass overrides it; only the other three
     * callbacks must be implemented.
     */
    abstract class RideNewEndServiceCheckViewListener {
        public abstract void onClickClose();

        public abstract void onClickContent();

        public abstract void onClickButton(int index);

        public boolean onInterceptClickButton(int index) {
            return false;
        }
    }
}
