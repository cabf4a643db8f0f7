/*
 * Vertical LinearLayout that inflates its own layout in every constructor and serves as the guide
 * view, with a content text and a confirm button. A click on the button goes to whichever listener
 * was set last. setContent fills the text and makes the button visible in the same call. getView
 * returns the layout itself, so the host adds this object directly.
 */
package com.didi.bike.components.unlockoutofareaguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.utils.PixUtil;
import com.didi.ride.R;

public class OutOfAreaBikesGuideView extends LinearLayout implements IBikesGuideView {

    private OnBikesGuideViewClickListener mListener;

    private TextView mConfirm;
    private TextView mContent;

    public OutOfAreaBikesGuideView(Context context) {
        super(context);
        initView(context);
    }

    public OutOfAreaBikesGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OutOfAreaBikesGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated views under this LinearLayout, so
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.bh_out_of_area_bikes_guide_view, this);
        setOrientation(VERTICAL);
        // The view sets its own params: full width, wrapped height, and 10 dp margins at the
        // bottom, left and right.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = PixUtil.dip2px(context, 10);
        lp.leftMargin = PixUtil.dip2px(context, 10);
        lp.rightMargin = PixUtil.dip2px(context, 10);
        setLayoutParams(lp);
        setBackgroundColor(getResources().getColor(R.color.ride_color_FFFFFF));

        mConfirm = (TextView) findViewById(R.id.confirm);
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may still be unset when the button is clicked, and the click is
                // then ignored.
                if (mListener != null) {
                    mListener.onScanButtonClick();
                }
            }
        });
        mContent = (TextView) findViewById(R.id.content);
    }

    @Override
    public void setListener(OnBikesGuideViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setContent(CharSequence content) {
        // The button is shown here, so it only becomes visible once some content has been set.
        mContent.setText(content);
        mConfirm.setVisibility(VISIBLE);
    }
}
