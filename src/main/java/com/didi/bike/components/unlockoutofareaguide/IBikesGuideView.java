/*
 * Interface for a guide view that displays text content and reports scan button clicks to its
 * listener.
 */
package com.didi.bike.components.unlockoutofareaguide;

import com.didi.onecar.base.IView;

public interface IBikesGuideView extends IView {

    void setContent(CharSequence content);

    void setListener(OnBikesGuideViewClickListener listener);

    interface OnBikesGuideViewClickListener {

        void onScanButtonClick();

    }

}
