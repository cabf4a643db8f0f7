/*
 * Contract between the code-input view and its presenter: the view fills the bike type choices,
 * shows or hides manual input with a title, resets input and toggles the code error. It reports
 * back taps and confirmed codes through the registered listener.
 */
package com.didi.ride.component.codeinput.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.codeinput.model.RideBikeType;

import java.util.List;

public interface IRideCodeInputView extends IView {

    void initBikeType(List<RideBikeType> bikeTypeList);

    void showManualInput(CharSequence title);

    void hideManualInput();

    void resetInput();

    void setCodeInputViewListener(CodeInputViewListener listener);

    void showCodeError(boolean show);

    /**
     * listener
     */
    interface CodeInputViewListener {
        /**
         * 点击back返回按钮操作
         */
        void onBackClicked();

        /**
         * 输入完成点击确定按钮操作
         * @param vehicleType 车类型
         * @param bikeCode 车牌号
         */
        void onInputFinished(int vehicleType, String bikeCode);
    }
}
