/*
 * Invoked by the study reduction view when its confirm button is clicked.
 */
package com.didi.ride.component.studyreduction.view;

public interface ButtonClickListener {
    void onClickButton();
}
