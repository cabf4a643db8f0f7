/*
 * Declares the tip view: it shows a text and takes a listener.
 */
package com.didi.bike.components.tips;

import com.didi.onecar.base.ComponentView;

public interface TipView extends ComponentView {

    interface Listener {

    }

    void showText(String text);

    void setListener(Listener listener);
}
