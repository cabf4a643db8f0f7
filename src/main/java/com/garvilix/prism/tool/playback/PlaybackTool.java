/*
 * Registers the playback tool with the tool framework. The menu entry reads its label and selector
 * drawable from PrismStore.context on each call, and every handler request returns the one shared
 * PlaybackToolHandler, so its state lasts across calls.
 */
package com.garvilix.prism.tool.playback;

import android.graphics.drawable.Drawable;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.tool.ITool;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.core.tool.IToolMenu;

public class PlaybackTool implements ITool {

    @Override
    public IToolMenu getToolMenu() {
        return new IToolMenu() {
            // Resources are looked up on each call, so PrismStore.context must be set before the
            // menu is shown.
            @Override
            public String getName() {
                return PrismStore.context.getString(R.string.prism_tool_playback);
            }

            @Override
            public Drawable getDrawable() {
                return PrismStore.context.getDrawable(R.drawable.selector_prism_playback);
            }
        };
    }

    @Override
    public IToolHandler getToolHandler() {
        return PlaybackToolHandler.getInstance();
    }
}
