/*
 * Minimal view contract: an implementer returns the Android View it renders.
 */
package com.didi.onecar.base;

import android.view.View;

public interface IView {

    View getView();
}
