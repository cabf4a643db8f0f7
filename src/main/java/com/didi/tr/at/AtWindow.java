/*
 * A popup window whose content view can be made to stop sending accessibility events, by swapping
 * in a delegate whose send method does nothing.
 */
package com.didi.tr.at;

import android.view.View;
import android.widget.PopupWindow;

public class AtWindow extends PopupWindow {


    /**
     * 用不发送任何事件的 AccessibilityDelegate 替换 view 原有的
     */
    void suppressAccessibilityEvents(){
        // Needs a content view to be set first; if none is set, this is null and the next call
        // throws.
        View view = getContentView();
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {

            }
        });
    }



}
