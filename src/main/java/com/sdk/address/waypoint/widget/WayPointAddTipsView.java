/*
 * Floating tip bubble pinned to its parent's right edge. Only a narrow horizontal strip near the
 * screen's right edge, where the close icon sits, gets normal touch handling. Every other touch is
 * swallowed, so it never reaches the views underneath.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.sdk.address.R;
import com.sdk.address.util.WayPointUtil;

public class WayPointAddTipsView extends RelativeLayout {

    public ImageView closeView = null;
    /**
     * Screen width and the two margins are pixel values that bound the touch strip tested in
     * onTouchEvent.
     */
    private int screenWidth = PoiConfirmCommonUtil.getScreenWidth(getContext());
    private int tibViewMarginRight = WayPointUtil.dip2px(getContext(), 8);
    private int closeViewMarginRight = WayPointUtil.dip2px(getContext(), 25);

    public WayPointAddTipsView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_tips_layout_view, this);
        closeView = (ImageView) findViewById(R.id.way_point_address_click_tips_close);

        int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int height = WayPointUtil.dip2px(getContext(), 45);
        int topMargin = WayPointUtil.dip2px(getContext(), 12);
        int rightMargin = WayPointUtil.dip2px(getContext(), 8);
        LayoutParams mLayoutParams = new LayoutParams(width, height);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The negative top margin pulls the bubble 12 dp up, so it overlaps whatever sits above
        // it.
        mLayoutParams.topMargin = -topMargin;
        mLayoutParams.rightMargin = rightMargin;
        setLayoutParams(mLayoutParams);
    }

    /**
     * Touches inside the close button's horizontal range are handled normally; all others are consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Both bounds are strict. For example, with a 1080 px screen and margins of 75 px and 24
        // px, only x strictly between 1005 and 1056 reaches super. Any other touch returns true
        // and is consumed.
        if(event.getX()>screenWidth - closeViewMarginRight&&event.getX()<screenWidth - tibViewMarginRight){
            return super.onTouchEvent(event);
        }
        return true;

    }

}
