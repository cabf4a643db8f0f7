/*
 * Wraps a departure marker view that is pinned to a map's top view, so it stays in one place while
 * the map moves underneath it. The static addMarker creates the wrapper view and attaches it to
 * the map, and removeMarker detaches it again. The instance methods forward jump, loading, colour
 * and size changes to that view and do nothing while it is null.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;

public class HpDepartureMarker {
    private static final String TAG = HpDepartureMarker.class.getSimpleName();
    private DepartureMarkerWrapperView mDepartureMarkerWrapperView = null;

    /**
     * Private, so instances come only from addMarker, which always sets the view field before
     * returning.
     */
    private HpDepartureMarker() {
    }

    public DepartureMarkerWrapperView getMarker() {
        return mDepartureMarkerWrapperView;
    }

    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener autoChooseSourceHandler) {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.startJump(autoChooseSourceHandler);
        }
    }

    public void startLoadingAnimation() {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.startLoading();
        }
    }

    public void setMainColor(int mainColor, int storkeColor, int pointColor) {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.setMainColor(mainColor, storkeColor, pointColor);
        }
    }

    public void enLarge() {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.enLarge();
        }
    }

    public void setNormal() {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.setNormal();
        }
    }

    /**
     * Returns null when either argument is null; callers must null-check before calling the
     * animation methods. The view is registered with anchor fractions 0.5 and 1.0.
     */
    public static HpDepartureMarker addMarker(Context context, Map map) {
        Log.i(TAG, "addDepartureMarker()");
        if (context == null || map == null) {
            return null;
        } else {
            HpDepartureMarker marker = new HpDepartureMarker();
            marker.mDepartureMarkerWrapperView = new DepartureMarkerWrapperView(context);
            map.setTopViewToCenter(marker.mDepartureMarkerWrapperView, 0.5f,
                    1.0f);
            Log.i(TAG, "addDepartureMarker()  执行");
            return marker;
        }
    }

    /**
     * Static and field-free: it removes whatever top view the map currently holds and leaves any
     * HpDepartureMarker instance still pointing at its detached view.
     */
    public static void removeMarker(Map map) {
        Log.i(TAG, "removeMarker()");
        if (map != null) {
            map.removeTopView();
        }
    }

    /**
     * Gives 0 when no view exists; an Android view also reports 0 before it has been laid out.
     */
    public int getMakerHeight() {
        if (mDepartureMarkerWrapperView != null) {
            return mDepartureMarkerWrapperView.getHeight();
        }
        return 0;
    }

}
