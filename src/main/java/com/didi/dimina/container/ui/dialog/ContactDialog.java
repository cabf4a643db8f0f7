/*
 * Sheet dialog whose two inherited options are labelled for creating a new contact and for adding
 * to an existing contact.
 */
package com.didi.dimina.container.ui.dialog;

import android.app.Activity;

import com.didi.dimina.container.bridge.sheet.SheetCommonDialog;

public class ContactDialog extends SheetCommonDialog {

    public ContactDialog(Activity activity) {
        super(activity);
    }

    @Override
    public String getItemOneText() {
        return "创建新联系人";
    }

    @Override
    public String getItemTwoText() {
        return "添加到现有联系人";
    }
}
