/*
 * Groups the smaller tools under one tool entry. Building an instance registers the point tool and
 * then the web tool with the OtherToolsHandler singleton, so they are kept in that order. The menu
 * reads its label and icon from resources, and the handler it returns is that same singleton, so
 * every instance shares one set of registered tools.
 */
package com.garvilix.prism.other;

import android.graphics.drawable.Drawable;

import com.garvilix.prism.point.PointTool;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.tool.ITool;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.core.tool.IToolMenu;
import com.garvilix.prism.tool.web.WebTool;

/**
 * 其它工具，打包各种小工具，统一展示
 */
public class OtherTools implements ITool {

    /**
     * 在初始化的时候把点赞工具和Web工具加入其中
     */
    public OtherTools() {

        /**
         * 加入点赞工具
         */
        PointTool pointTool = new PointTool();
        addTool(pointTool);

        WebTool webTool = new WebTool();
        addTool(webTool);

    }

    @Override
    public IToolMenu getToolMenu() {
        return new IToolMenu() {
            @Override
            public String getName() {
                return PrismStore.context.getString(R.string.prism_tool_other);
            }

            @Override
            public Drawable getDrawable() {
                return PrismStore.context.getDrawable(R.drawable.selector_prism_other);
            }
        };
    }

    @Override
    public IToolHandler getToolHandler() {
        return OtherToolsHandler.getInstance();
    }

    /**
     * 加入其它小工具
     * @param extraTool 要加入的小工具
     */
    public void addTool(IExtraTool extraTool) {
        // Registration goes to the shared singleton. A tool with a null menu or handler is
        // silently dropped there.
        OtherToolsHandler.getInstance().addExtraTool(extraTool);
    }

}
