/*
 * Sheet dialog whose two inherited options are labelled for recording a video and for choosing one
 * from the gallery.
 */
package com.didi.dimina.container.ui.dialog;

import android.app.Activity;

import com.didi.dimina.container.bridge.sheet.SheetCommonDialog;

public class VideoDialog extends SheetCommonDialog {

    public VideoDialog(Activity activity) {
        super(activity);
    }

    @Override
    public String getItemOneText() {
        return "拍摄";
    }

    @Override
    public String getItemTwoText() {
        return "从相册选择";
    }
}
