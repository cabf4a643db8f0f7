// Replacement: the older name of Hummer's native view component; HMBase implements it, so every
// component that a page context holds is one.
package com.didi.hummer.render.component.view;

import android.view.View;

public interface ViewComponent {

    /**
     * The Android view of this component.
     */
    View getView();
}
