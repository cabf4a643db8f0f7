package com.garvilix.prism.other;

import android.view.MotionEvent;

import com.garvilix.prism.tool.core.OnBackKeyListener;
import com.garvilix.prism.tool.core.PrismWindow;

/**
 * 其它小工具的宿主定义
 * 与PrismWindow进行交互，触发窗口的展示句柄对小窗口进行的操作
 */
public interface IExtraToolHandler extends OnBackKeyListener {

    /**
     * 小工具被点击后触发的逻辑，用于处理初始化等操作
     */
    public void turnOn();

    /**
     * 用于提供判断当前小工具的是否激活状态给控制器
     */
    public boolean isActive();

    /**
     * 分发触摸事件，用于提供对于触摸动作的相关操作
     * @param window 当前窗口
     * @param event 触摸事件
     * @return 是否拦截当前事件
     */
    public boolean touchEvent(PrismWindow window, MotionEvent event);

}
