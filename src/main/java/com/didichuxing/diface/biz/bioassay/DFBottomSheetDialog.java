/*
 * Bottom sheet dialog that records touch input and reports it as an event. Each touch first goes
 * to a TouchHandler built on the first event, then through normal dialog dispatch. The handler is
 * given this dialog as its page, for getPageName and getRootView, and as its listener, so
 * onTouchData receives the collected touch data and forwards it through DiFaceCore.
 */
package com.didichuxing.diface.biz.bioassay;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.didichuxing.dfbasesdk.touch.OnTouchDataListener;
import com.didichuxing.dfbasesdk.touch.TouchData;
import com.didichuxing.dfbasesdk.touch.TouchHandler;
import com.didichuxing.dfbasesdk.touch.TouchPage;
import com.didichuxing.diface.core.DiFaceCore;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.List;

public class DFBottomSheetDialog extends BottomSheetDialog implements OnTouchDataListener, TouchPage {

    /**
     * Name returned by getPageName; it defaults to the class name until setPageName replaces it.
     */
    private String pageName = "DFBottomSheetDialog";
    private TouchHandler touchHandler;

    public DFBottomSheetDialog(Context context) {
        super(context);
    }

    public DFBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    protected DFBottomSheetDialog(Context context, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Built on the first event rather than in a constructor, so all three constructors share
        // the same setup and getContext is ready.
        if (touchHandler == null) {
            touchHandler = new TouchHandler(getContext());
            touchHandler.setPage(this);
            touchHandler.setMotionUpListener(this);
        }
        touchHandler.onTouchEvent(event);
        // The handler only observes the event; the dialog's own dispatch still runs and decides
        // the return value.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public View getRootView() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            return decorView;
        } else {
            // Without a window there is no view tree to return.
            return null;
        }
    }

    @Override
    public void onTouchData(List<TouchData> datas) {
        // A fresh map per callback, so each event carries only this batch of touch data.
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("data", datas);
        DiFaceCore.getInstance().sendEvent("100", vo, null);
    }

}
