/*
 * Base presenter for the cancel-book view that adds a helper for showing a message dialog from a
 * string resource.
 */
package com.didi.ride.component.cancelbook.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.component.cancelbook.view.CancelBookView;

public class AbsRideCancelBookPresenter extends IPresenter<CancelBookView> {

    public AbsRideCancelBookPresenter(Context context) {
        super(context);
    }

    protected void showMessage(int message) {
        // Dialog id 512 is the key that RideCancelBookPresenter passes to dismissDialog when the
        // cancel result arrives, so both must use the same number.
        MessageDialogInfo messageDialogInfo = new MessageDialogInfo(512);
        messageDialogInfo.setMessage(mContext.getString(message));
        showDialog(messageDialogInfo);
    }
}
