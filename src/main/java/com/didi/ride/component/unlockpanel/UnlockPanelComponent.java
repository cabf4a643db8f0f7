package com.didi.ride.component.unlockpanel;

/**
 * Receives clicks from fail-detail buttons; index 0 check, 1 scan.
 */
public interface UnlockPanelComponent {
    /**
     * 点击按钮.
     *
     * @param btnPosition 位置. [0,1]
     */
    void onClickButton(int btnPosition);
}
