/*
 * Reports the keyboard height through an observer, keeping the last value in lastHeight so that
 * only changes are sent. The global-layout listener is registered in the constructor and removed
 * in close, so only a shown popup produces values. start shows the popup only once the content
 * view has a window token; before that it does nothing and must be called again.
 */
package com.quavinex.blackhorse.ui.widgets.keyboard;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard: an invisible, full-height popup that resizes with the keyboard sits
 * over the activity; the height it loses at the bottom is the keyboard height, reported to the
 * observer with the screen orientation whenever it changes. {@link #start()} once the activity's
 * window is attached, {@link #close()} when done.
 */
public class KeyboardHeightProvider extends PopupWindow {

    private final Activity activity;
    private final View popupView;
    private KeyboardHeightObserver observer;
    /**
     * -1 is never a measured height, so the first layout reports even a height of 0.
     */
    private int lastHeight = -1;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    handleLayout();
                }
            };

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new LinearLayout(activity);
        setContentView(popupView);
        // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, which is the
        // change handleLayout measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width and a transparent background keep the popup from covering or drawing over the
        // activity while it stays full height.
        setWidth(0);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        View parent = activity.findViewById(android.R.id.content);
        // Showing needs the window token, and the isShowing check keeps repeated calls from
        // showing it twice.
        if (!isShowing() && parent != null && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        // The observer is dropped first, so a layout pass during dismiss reports nothing.
        observer = null;
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        dismiss();
    }

    private void handleLayout() {
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        Rect visible = new Rect();
        popupView.getWindowVisibleDisplayFrame(visible);
        // Screen height minus the visible frame's bottom, clamped at 0: with a screen of 2000 px
        // and a visible bottom of 1200 px, the height is 800.
        int height = Math.max(0, screen.y - visible.bottom);
        if (height == lastHeight) {
            return;
        }
        lastHeight = height;
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
        }
    }
}
