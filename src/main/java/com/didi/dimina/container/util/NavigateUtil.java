package com.didi.dimina.container.util;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.page.DMPage;

/**
 * The pages of a mini program as its navigation sees them.
 */
public class NavigateUtil {

    /**
     * The page on top of the mini program's page stack, or null when it has none.
     */
    public static DMPage getCurPage(DMMina mina) {
        return mina == null ? null : mina.getPageManager().getTopPage();
    }
}
