/*
 * Plugs the test tool into the tool framework: its menu entry takes its name and icon from app
 * resources through PrismStore.context, and its handler is the shared TestToolHandler instance
 * that AppTestResult also updates.
 */
package com.garvilix.prism.tool.test;

import android.graphics.drawable.Drawable;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.tool.ITool;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.core.tool.IToolMenu;

public class TestTool implements ITool {
    @Override
    public IToolMenu getToolMenu() {
        // Each call returns a new menu object, and resources are looked up when its getters run,
        // not when it is created.
        return new IToolMenu() {
            @Override
            public String getName() {
                return PrismStore.context.getString(R.string.prism_tool_test);
            }

            @Override
            public Drawable getDrawable() {
                return PrismStore.context.getDrawable(R.drawable.selector_prism_test);
            }
        };
    }

    @Override
    public IToolHandler getToolHandler() {
        return TestToolHandler.getInstance();
    }
}
