/*
 * Describes a menu entry by its id, the fragment class to open, and a data bundle built from a
 * context.
 */
package com.quavinex.blackhorse.ui.sidemenu.handler;

import android.content.Context;
import android.os.Bundle;

import com.quavinex.blackhorse.ui.base.BaseFragment;

public interface MenuHandler {
    int getId();

    Class<? extends BaseFragment> getTarget();

    Bundle getData(Context context);
}
