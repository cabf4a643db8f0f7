/*
 * Declares the contract for an information card with an image, a title, a subtitle and one
 * optional button, plus a callback interface that reports button taps.
 */
package com.didi.ride.component.educationinfo.view;

import com.didi.onecar.base.IView;

/**
 * 教育类信息页 View 接口
 *
 */
public interface IEducationInfoView extends IView {

    void setImage(int imgRes);

    void setButtonText(int textRes);

    void setButtonVisible(boolean visible);

    /**
     * 白色按钮样式
     *
     */
    void setWhiteStyle();

    void setButtonEnabled(boolean enable);

    void setEducationInfoViewListener(EducationInfoViewListener listener);

    void setTitle(String title);

    void setTitle(int titleRes);

    void setSubTitle(String msg);

    void setSubTitle(int msgRes);

    /**
     * A single-method callback fired when the card's button is tapped.
     */
    interface EducationInfoViewListener {
        void onClickButton();
    }
}
