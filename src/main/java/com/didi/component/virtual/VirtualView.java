package com.didi.component.virtual;

import android.view.View;

/**
 * Implementations return the root view the component attaches to its parent.
 */
public interface VirtualView {
    /**
     * get root view for V implementation class
     * @return View, usually ViewGroup;
     */
    public View getView();
}
