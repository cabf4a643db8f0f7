/*
 * Provides the account entry for the tool list. Its menu reads its label and icon from resources
 * through the shared PrismStore context, and its handler is the AccountToolHandler singleton.
 */
package com.garvilix.prism.account;

import android.graphics.drawable.Drawable;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.tool.ITool;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.core.tool.IToolMenu;

/**
 * 账号工具栏
 */
public class AccountTool implements ITool {

    @Override
    public IToolMenu getToolMenu() {
        // Each call builds a new menu object, and that object reads the resources only when its
        // getters are called.
        return new IToolMenu() {
            @Override
            public String getName() {
                return PrismStore.context.getString(R.string.prism_tool_account);
            }

            @Override
            public Drawable getDrawable() {
                return PrismStore.context.getDrawable(R.drawable.selector_prism_account);
            }
        };
    }

    @Override
    public IToolHandler getToolHandler() {
        return AccountToolHandler.getInstance();
    }
}
