/*
 * Plugs the real-time extraction tool into the tool framework: the menu supplies a localized label
 * and a selector icon from resources, and the handler is the shared RealtimeToolHandler singleton.
 */
package com.garvilix.prism.tool.realtime;

import android.graphics.drawable.Drawable;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.tool.ITool;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.core.tool.IToolMenu;

/**
 * description: prism 埋点实时提取工具
 */
public class RealtimeTool implements ITool {

    public RealtimeTool() {
    }

    @Override
    public IToolMenu getToolMenu() {
        // A new menu object is returned on each call, and its getters read resources only when
        // called, so PrismStore.context must already be set by then.
        return new IToolMenu() {
            @Override
            public String getName() {
                return PrismStore.context.getString(R.string.prism_tool_realtime);
            }

            @Override
            public Drawable getDrawable() {
                return PrismStore.context.getDrawable(R.drawable.selector_prism_realtime);
            }
        };
    }

    @Override
    public IToolHandler getToolHandler() {
        return RealtimeToolHandler.getInstance();
    }
}
