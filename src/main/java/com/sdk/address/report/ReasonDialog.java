/*
 * A Dialog that only applies the module's light no-title theme; callers supply its content.
 */
package com.sdk.address.report;

import android.app.Dialog;
import android.content.Context;

import com.sdk.address.R;

public class ReasonDialog extends Dialog {

    public ReasonDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }


}
