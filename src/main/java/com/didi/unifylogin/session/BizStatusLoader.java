/*
 * Entry point for starting a business-status refresh from a Context.
 */
package com.didi.unifylogin.session;

import android.content.Context;

public interface BizStatusLoader {

    void requestBizStatus(Context context);
}
