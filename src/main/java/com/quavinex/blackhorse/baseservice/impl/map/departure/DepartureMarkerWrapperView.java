/*
 * Compound marker view: a vertical, horizontally centred layout inflated from a resource. It holds
 * a bubble container and the departure marker view, and forwards the marker calls to that view.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavinex.blackhorse.baseservice.impl.R;

public class DepartureMarkerWrapperView extends LinearLayout {
    private FrameLayout mBubbleLayout = null;
    private DepartureMarkerView mDepartureMarkerView = null;

    private Context mContext = null;

    /**
     * The children are looked up after inflation into this layout. If the layout lacks either id,
     * that field stays null and the methods that use it do nothing.
     */
    public DepartureMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.mappoiselect_v_departure_wrapper, this);

        mBubbleLayout = (FrameLayout) findViewById(R.id.layout_bubble);
        mDepartureMarkerView = (DepartureMarkerView) findViewById(R.id.departure_center);
    }

    /**
     * Code-only constructor, used by HpDepartureMarker, which passes no attributes.
     */
    public DepartureMarkerWrapperView(Context context) {
        this(context, null);
    }

    public ViewGroup getBubbleLayout() {
        return mBubbleLayout;
    }

    /**
     * Empties the bubble container but keeps the container itself; skipped when it is absent or
     * already empty.
     */
    public void removeBubbleLayout() {
        if (mBubbleLayout != null && mBubbleLayout.getChildCount() > 0) {
            mBubbleLayout.removeAllViews();
        }
    }

    public void setNormal() {
        if (mDepartureMarkerView != null) {
            mDepartureMarkerView.setNormal();
        }
    }

    public void setText(String departureText) {
        if (mDepartureMarkerView != null) {
            mDepartureMarkerView.setText(departureText);
        }
    }

    public void startLoading() {
        if (mDepartureMarkerView != null) {
            mDepartureMarkerView.startLoading();
        }
    }

    /**
     * When the marker view is missing the listener is never called, so any work waiting on
     * onFinish does not run.
     */
    public void startJump(DepartureMarkerView.AnimationFinishListener animationFinishListener) {
        if (mDepartureMarkerView != null) {
            mDepartureMarkerView.startJump(animationFinishListener);
        }
    }
}
