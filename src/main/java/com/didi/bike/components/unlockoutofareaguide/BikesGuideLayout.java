/*
 * A white vertical card, inflated from a layout, that holds a content text and a confirm text. The
 * presenter pushes text in through setContent and receives confirm taps through the listener given
 * to setListener. Every constructor runs the same init.
 */
package com.didi.bike.components.unlockoutofareaguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.utils.DensityUtils;
import com.didi.ride.R;

public class BikesGuideLayout extends LinearLayout implements BikesGuideView {

    private BikesGuideListener listener;

    private TextView confirmTv;

    private TextView contentTv;

    public BikesGuideLayout(Context context) {
        super(context);
        init(context);
    }

    public BikesGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BikesGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated into this view itself, so findViewById below searches the inflated
     * children. The layout params give full width with 10dp margins at left, right and bottom, and
     * the fragment reuses these params when it adds the card.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bh_out_of_area_bikes_guide_view, this);
        setOrientation(VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtils.dip2px(context, 10f);
        lp.leftMargin = DensityUtils.dip2px(context, 10f);
        lp.rightMargin = DensityUtils.dip2px(context, 10f);
        setLayoutParams(lp);
        setBackgroundColor(getResources().getColor(R.color.ride_color_FFFFFF));

        confirmTv = (TextView) findViewById(R.id.confirm);
        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setListener are ignored instead of failing.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        contentTv = (TextView) findViewById(R.id.content);
    }

    @Override
    public void setListener(BikesGuideListener listener) {
        this.listener = listener;
    }

    /**
     * Setting content also makes the confirm text visible. Until the first call, its visibility is
     * whatever the inflated layout declares.
     */
    @Override
    public void setContent(CharSequence content) {
        contentTv.setText(content);
        confirmTv.setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}
