/*
 * Setters for the card's image, title, subtitle and button, with text given as strings or resource
 * ids; one listener receives button clicks.
 */
package com.didi.ride.component.educationinfo.view;

import com.didi.onecar.base.ComponentView;

/**
 * 车辆教育信息卡片 View：图片、标题、副标题与一个操作按钮
 */
public interface EducationInfoView extends ComponentView {

    void setImageRes(int imgRes);

    void setTitle(String title);

    void setTitleRes(int titleRes);

    void setSubTitle(String subTitle);

    void setSubTitleRes(int subTitleRes);

    void setButtonText(int textRes);

    void setButtonVisible(boolean visible);

    void setButtonEnabled(boolean enable);

    /**
     * 恢复按钮的默认样式
     */
    void setButtonDefaultStyle();

    void setClickListener(EducationInfoClickListener listener);

    /**
     * The single callback for the card's one button.
     */
    interface EducationInfoClickListener {
        void onButtonClick();
    }
}
