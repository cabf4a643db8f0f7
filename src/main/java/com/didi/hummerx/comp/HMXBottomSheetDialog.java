/*
 * Wraps a BottomSheetDialog whose content is the native view of a script component. The height may
 * be set before or after the content, because it is stored and applied either way.
 */
package com.didi.hummerx.comp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.render.component.view.HMBase;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A sheet that slides up from the bottom of the page, showing a view of the page script.
 */
@Component(a = "BottomSheetDialog")
public class HMXBottomSheetDialog {

    private final BottomSheetDialog dialog;
    private View contentView;
    private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public HMXBottomSheetDialog(Context context) {
        dialog = new BottomSheetDialog(context);
    }

    @JsMethod
    public void setContentView(HMBase view) {
        if (view == null) {
            return;
        }
        contentView = view.getView();
        // A view can have only one parent, so it is detached from its current layout before the
        // dialog takes it.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
    }

    /**
     * The height of the content in pixels.
     */
    @JsMethod
    public void setContentHeight(double height) {
        // Fractions are cut off, so 300.7 becomes 300. If the content is already in the dialog,
        // its layout height changes at once; otherwise the next setContentView uses it.
        contentHeight = (int) height;
        if (contentView != null && contentView.getLayoutParams() != null) {
            contentView.getLayoutParams().height = contentHeight;
            contentView.requestLayout();
        }
    }

    @JsMethod
    public void show() {
        dialog.show();
    }

    @JsMethod
    public void dismiss() {
        dialog.dismiss();
    }
}
