package com.didi.ride.component.failtips.view;

/**
 * Called with the index of the button that was tapped.
 */
public interface ButtonClickListener {

    /**
     * @param index 0-top, 1-bottom
     */
    void onClickButton(int index);

}
