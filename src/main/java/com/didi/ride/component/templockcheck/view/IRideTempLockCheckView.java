/*
 * Contract the temp-lock check presenter drives: show a model-driven dialog or a loading state,
 * hide either, and ask whether loading is showing; the nested listener carries dialog clicks back.
 */
package com.didi.ride.component.templockcheck.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.templockcheck.model.RideTempLockCheckModel;

public interface IRideTempLockCheckView extends ComponentView {

    /**
     * model 更新
     */
    void showModel(RideTempLockCheckModel model);

    /**
     * loading接口
     */
    void showLoading(String loadingText);

    /**
     * 隐藏接口
     */
    void hide();

    /**
     * 是否正在加载
     */
    boolean isLoading();

    /**
     * The button index is the button's position in the model's button list.
     */
    interface RideTempLockCheckViewListener {

        /**
         * button点击回调
         */
        void onButtonClick(int buttonIndex);

        /**
         * 内容点击回调
         */
        void onContentClick();

        /**
         * 关闭按钮点击回调
         */
        void onCloseClick();
    }
}
