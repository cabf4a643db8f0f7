/*
 * Declares what the style view offers its presenter: showing and hiding a styled config, a loading
 * state, a banner, and visibility queries. It also declares a base listener whose hooks do nothing
 * by default.
 */
package com.didi.ride.component.styleview.view;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.styleview.model.EduContent;
import com.didi.ride.component.styleview.model.EduDialogConfig;

public interface StyleContract extends ComponentView {

    void show(BaseComponentPresenter<? extends ComponentView> presenter, EduDialogConfig config);

    void hide();

    void showLoading(String text);
    void hideLoading();

    void showBanner(EduContent config);
    void resetBanner();

    ViewGroup getHalfScreenContainer();

    /**
     * Clears the half-screen area of its styles and loading and shows it, for a view the caller
     * adds to getHalfScreenContainer().
     */
    void prepareContainer();

    boolean isLoadingShowing();
    boolean isContentShowing();
    boolean isStyle51Showing();

    public abstract class StyleActionListener {
        public void onCountdownFinish() {

        }

        /**
         * Returning true keeps a dialog button click from reaching onItemClick. By default every
         * click passes through.
         */
        public boolean interceptClick(int index) {
            return false;
        }
    }
}
