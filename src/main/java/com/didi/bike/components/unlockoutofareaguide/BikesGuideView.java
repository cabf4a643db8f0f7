/*
 * The contract between the guide card and its presenter: content text goes in, confirm taps come
 * out through the listener.
 */
package com.didi.bike.components.unlockoutofareaguide;

import com.didi.onecar.base.ComponentView;

public interface BikesGuideView extends ComponentView {

    void setListener(BikesGuideListener listener);

    interface BikesGuideListener {

        void onConfirm();
    }

    void setContent(CharSequence content);
}
