package com.didi.ride.component.styleview.view;

import android.view.ViewGroup;

import com.didi.onecar.base.IView;
import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.styleview.model.RideStudyModel;
import com.didi.ride.component.styleview.model.RideStyleModel;

/**
 * @desc : 常规样式 view
 */
public interface IRideStyleView extends IView {

    /**
     * 显示 view
     * @param presenter 若传 null，只显示view
     * @param model
     */
    void showView(BaseComponentPresenter<? extends IView> presenter, RideStyleModel model);

    /**
     * 隐藏 view
     */
    void dismissView();

    /**
     * 隐藏 样式 view
     */
    void dismissHalfScreenViews();

    /**
     * 获取可用的半屏 ViewGroup，可往里面添加view
     * @return
     */
    ViewGroup getHalfScreenViewGroup();

    /**
     * 显示不确定进度的 loading
     * @param text
     */
    void showLoading(String text);

    /**
     * 是否在显示 loading
     * @return
     */
    boolean isShowLoading();

    /**
     * 是否在显示 展示倒计时 view
     * @return
     */
    boolean isShowCountdownView();

    /**
     * 是否在显示 view
     * @return
     */
    boolean isShowView();

    /**
     * 显示学习内容view
     * @param model
     */
    void showStudyView(RideStudyModel model);

    /**
     * 隐藏学习内容view
     */
    void dismissStudyView();


    /**
     * 监听事件类，可选择性重写
     */
    abstract class RideStyleViewListener {

        /**
         * 拦截 点击了按钮
         * @param buttonIndex
         * @return true：拦截，不再回调 onClickButton
         */
        public boolean onInterceptClickButton(int buttonIndex) {
            // The default never intercepts, so onClickButton is always called unless a subclass
            // overrides this.
            return false;
        }

        /**
         * 点击按钮
         * @param buttonIndex
         */
        public abstract void onClickButton(int buttonIndex);

        /**
         * 点击 view关闭按钮
         */
        public abstract void onClickClose();

        /**
         * 点击内容
         */
        public abstract void onClickContent();

        /**
         * 点击内容列表
         */
        public abstract void onClickContentList(int listIndex);

        /**
         * 倒计时结束了
         */
        public void onCountdownEnd() {}
    }
}
