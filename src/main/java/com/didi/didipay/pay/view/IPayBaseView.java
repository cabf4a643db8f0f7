package com.didi.didipay.pay.view;

import android.view.View;

/**
 * A pay page's view: what the activity adds to its pages.
 */
public interface IPayBaseView {

    View getView();
}
