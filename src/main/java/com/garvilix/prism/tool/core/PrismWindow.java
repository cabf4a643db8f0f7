/*
 * Wraps an Android Window, held weakly, and replaces its callback with a WindowCallbacks built
 * from the previous callback. Touch events go to the active tool through PrismToolManager, and
 * back-key events go first to the float manager, then to the tool manager. The view helpers add,
 * find and remove direct children of the decor view, and do nothing once the Window has been
 * collected.
 */
package com.garvilix.prism.tool.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.garvilix.prism.monitor.core.WindowCallbacks;

import java.lang.ref.WeakReference;

public class PrismWindow {

    /**
     * Weak, so tracking a window does not keep it alive; every accessor below must cope with null.
     */
    private WeakReference<Window> mWindowReference;

    public PrismWindow(Window window) {
        mWindowReference = new WeakReference<>(window);
        Window.Callback mCallBack = window.getCallback();
        // Each construction adds another wrapper, and addPrismWindow avoids stacking them by
        // skipping windows that are already tracked.
        window.setCallback(new WindowCallbacks(mCallBack) {
            @Override
            public boolean touchEvent(MotionEvent ev) {
                return PrismToolManager.getInstance().touchEvent(PrismWindow.this, ev);
            }

            @Override
            public boolean dispatchBackKeyEvent() {
                // The tool manager sees the back key only when the float manager returns false.
                boolean result = PrismFloatManager.getInstance().dispatchBackKeyEvent();
                if (!result) {
                    result = PrismToolManager.getInstance().dispatchBackKeyEvent();
                }
                return result;
            }
        });
    }

    public Window getWindow() {
        return mWindowReference.get();
    }

    public ViewGroup getDecorView() {
        Window window = getWindow();
        if (window != null) {
            return (ViewGroup) window.getDecorView();
        }
        return null;
    }

    public void addView(View view) {
        ViewGroup decorView = getDecorView();
        if (decorView == null || view == null) {
            return;
        }
        // A view that already has a parent, here or elsewhere, is left in place rather than added
        // again.
        if (view.getParent() == null) {
            decorView.addView(view);
        }
    }

    public void addView(View view, FrameLayout.LayoutParams layoutParams) {
        ViewGroup decorView = getDecorView();
        if (decorView == null || view == null) {
            return;
        }
        if (view.getParent() == null) {
            decorView.addView(view, layoutParams);
        }
    }

    public View getView(int id) {
        ViewGroup decorView = getDecorView();
        if (decorView == null) {
            return null;
        }

        // Only direct children of the decor view are scanned, and the first one with a matching id
        // is returned.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if(child.getId() == id){
                return child;
            }
        }
        return null;
    }

    public void removeView(View view) {
        ViewGroup decorView = getDecorView();
        if (decorView != null) {
            decorView.removeView(view);
        }
    }
}
