/*
 * View contract for a component that shows a single education text.
 */
package com.didi.bike.component.simpleeducation.view;

import com.didi.onecar.base.IView;

public interface ISimpleEducationView extends IView {
    void showEducationText(String eduacation);
}
