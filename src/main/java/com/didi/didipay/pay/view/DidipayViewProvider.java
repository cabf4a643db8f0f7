/*
 * Exposes the Android View behind each view contract that extends it.
 */
package com.didi.didipay.pay.view;

import android.view.View;

public interface DidipayViewProvider {

    View getView();

}
