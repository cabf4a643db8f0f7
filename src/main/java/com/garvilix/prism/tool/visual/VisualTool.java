/*
 * Registers the visual tool. Its menu entry reads the name and icon from the shared PrismStore
 * context on each call. Its handler is the process-wide VisualToolHandler singleton, so every
 * VisualTool instance drives the same state.
 */
package com.garvilix.prism.tool.visual;

import android.graphics.drawable.Drawable;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.tool.ITool;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.core.tool.IToolMenu;

public class VisualTool implements ITool{
    @Override
    public IToolMenu getToolMenu() {
        return new IToolMenu() {
            @Override
            public String getName() {
                return PrismStore.context.getString(R.string.prism_tool_visual);
            }

            @Override
            public Drawable getDrawable() {
                // Context.getDrawable(int) exists only from API 21.
                return PrismStore.context.getDrawable(R.drawable.selector_prism_visual);
            }
        };
    }

    @Override
    public IToolHandler getToolHandler() {
        return VisualToolHandler.getInstance();
    }
}
