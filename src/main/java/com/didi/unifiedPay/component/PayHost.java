package com.didi.unifiedPay.component;

import android.content.Intent;

/**
 * What hosts a pay page (an activity, or a presenter inside one): it starts the pages the pay page
 * opens, maps the pay page's request codes to its own, and closes the pay page.
 */
public interface PayHost {

    void startPayActivityForResult(Intent intent, int requestCode);

    void startPayActivity(Intent intent);

    /** The host's request code for a pay page's own request code. */
    int getRequestCode(int requestCode);

    void closePage();
}
