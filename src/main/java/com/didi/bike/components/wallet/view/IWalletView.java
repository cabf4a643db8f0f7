/*
 * Contract for a wallet entry view: it shows or hides a pop-up text, reports wallet taps and
 * pop-up close taps through its two listener types, and is told when the page resumes or pauses.
 */
package com.didi.bike.components.wallet.view;

import com.didi.onecar.base.IView;

public interface IWalletView extends IView {

    void showPopText(String str);

    void hidePopText();

    void setOnWalletClickedListener(OnWalletClickedListener onWalletClickedListener);

    void setOnPopTextClosedListener(OnPopTextCloseClikedListener onPopTextCloseClikedListener);

    // 页面从后台回到前台
    void onPageResume();

    // 页面进入后台
    void onPagePause();

    interface OnWalletClickedListener {
        void onWalletClicked();
    }

    interface OnPopTextCloseClikedListener {
        void onPopTextClosedClicked();
    }
}
