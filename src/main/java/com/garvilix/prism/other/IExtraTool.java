package com.garvilix.prism.other;

import com.garvilix.prism.tool.core.tool.IToolMenu;

/**
 * 其它小工具接口，包括一系列其它小工具功能的抽象，用于生成小面板
 */
public interface IExtraTool {
    /**
     * 获取小工具自身提供的功能描述，用于在OtherToolsPanel中进行渲染
     *  OtherToolsPanel用于统一展示其它小工具的面板
     */
    public IToolMenu getToolMenu();

    /**
     * 获取handler，用于处理打开小工具功能时的一系列动作
     */
    public IExtraToolHandler getToolHandler();
}
