/*
 * Lazily created singleton that switches the visual tool on and off. turnOn needs a username in
 * PrismStore and asks for one through HostPanel if it is absent; it then marks the tool active and
 * shows a single, reused VisualPanel. turnOff clears the flag and closes that panel. The handler
 * also holds the current event data and rectangle for other code to read, and it forwards
 * coordinate strings to the panel once the panel exists. Back-key and touch events are never
 * consumed.
 */
package com.garvilix.prism.tool.visual;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.garvilix.prism.monitor.model.EventData;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.PrismWindow;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.realtime.panel.HostPanel;
import com.garvilix.prism.tool.visual.panel.VisualPanel;

public class VisualToolHandler implements IToolHandler {

    private boolean isActive;
    private static VisualToolHandler sVisualToolHandler;
    private VisualPanel mVisualPanel;

    private VisualToolHandler() {
    }

    public static VisualToolHandler getInstance() {
        // Locking on the class on every call stops two threads from creating separate instances.
        synchronized (VisualToolHandler.class) {
            if (sVisualToolHandler == null) {
                sVisualToolHandler = new VisualToolHandler();
            }
            return sVisualToolHandler;
        }
    }

    public void setOmegauiCoordinate(String omegauiCoordinate) {
        // Before the panel is first shown there is nothing to forward to, so the coordinate is
        // dropped, not queued.
        if (mVisualPanel == null) {
            return;
        }
        mVisualPanel.setOmegauiCoordinate(omegauiCoordinate);
    }

    private EventData mEventData;

    public void setEventData(EventData eventData) {
        mEventData = eventData;
    }

    public EventData getEventData() {
        return mEventData;
    }

    private Rect mEventRect;

    public Rect getEventRect() {
        return mEventRect;
    }

    public void setEventRect(Rect eventRect) {
        mEventRect = eventRect;
    }

    @Override
    public void turnOn() {

        String username = (String) PrismStore.getInstance().get("username");
        // With no username, activation waits for HostPanel's ok; cancel leaves the tool inactive
        // and shows nothing.
        if (TextUtils.isEmpty(username)) {
            HostPanel panel = new HostPanel(PrismStore.context);
            panel.setResultListener(new HostPanel.OnResultListener() {
                @Override
                public void ok() {
                    isActive = true;
                    showVisualPanel();
                }

                @Override
                public void cancel() {
                }
            });
            panel.show();
            return;
        }

        isActive = true;
        showVisualPanel();
    }

    @Override
    public void turnOff() {
        isActive = false;
        if (mVisualPanel != null) {
            // The closed panel stays referenced, so a later turnOn shows it again instead of
            // building a new one.
            mVisualPanel.close();
        }
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean onBackKey() {
        return false;
    }

    @Override
    public boolean touchEvent(PrismWindow window, MotionEvent event) {
        return false;
    }


    private void showVisualPanel() {
        if (mVisualPanel != null) {

            mVisualPanel.show();
            return;
        }

        mVisualPanel = new VisualPanel(PrismStore.context);
        mVisualPanel.show();
    }

}
