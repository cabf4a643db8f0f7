/*
 * Contract for the education panel. The presenter drives the title, tip content, a main button
 * switched between ring and go-to-nearest modes, and a separate ring button. Taps come back
 * through EducationInfoViewListener.
 */
package com.didi.ride.component.neweducationinfo.view;

import com.didi.onecar.base.IView;
import com.didi.ride.biz.data.riding.RideRidingInfo;

public interface INewEducationInfoView extends IView {

    int MODE_RING = 1;
    int MODE_NEAREST = 2;

    void setButtonText(int strId);

    void setButtonMode(int mode);

    void setButtonVisible(boolean visible);

    void setRingButton(boolean enable, boolean animation);

    void setRingButtonVisible(boolean visible);

    void updateView(RideRidingInfo ridingInfo);

    void updateTitle(String title);

    void setEducationInfoViewListener(EducationInfoViewListener rideEducationInfoViewListener);

    interface EducationInfoViewListener {
        void onClickButton();

        void onClickRing();

        /**
         * url is the jump link of the current edu tip, sent when the question icon is tapped.
         */
        void onClickQuestion(String url);
    }

}
