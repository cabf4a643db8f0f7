/*
 * Supplies only a menu item id, returning null for both the target fragment class and the data
 * bundle.
 */
package com.quavinex.blackhorse.ui.sidemenu;

import android.content.Context;
import android.os.Bundle;

import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.sidemenu.handler.MenuHandler;

public class RepairsEntranceHandler implements MenuHandler {

    @Override public int getId() {
        return R.id.bh_menu_repairs;
    }

    @Override public Class<? extends BaseFragment> getTarget() {
        return null;
    }

    @Override public Bundle getData(Context context) {
        return null;
    }
}
