/*
 * Riding-status panel that inflates its layout into itself and fills the range, hint and vehicle
 * TextViews from a RiddingData. It also shows a highlighted, clickable safety-insurance line.
 * Tapping that line sends a trace event and passes the clicked view's id to the listener. The
 * listener may be set after construction, because the click handler reads the field only at tap
 * time.
 */
package com.didi.bike.components.simpledisplay.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.bike.components.simpledisplay.model.RiddingData;
import com.didi.bike.components.simpledisplay.view.SimpleDisplayView;
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;

public class BHOnServiceHintView extends LinearLayout implements SimpleDisplayView<RiddingData> {

    private TextView enduranceMile; // 续航
    private TextView hintText; // 顶部提示语
    private TextView bikeText; // 车辆信息
    private TextView securityTips; // 安全保险
    private OnSimpleClickListener mListener;

    public BHOnServiceHintView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The highlighted span can only receive clicks because LinkMovementMethod is installed on
     * securityTips below.
     */
    private void initView(final Context context) {
        View riddingView = LayoutInflater.from(context).inflate(R.layout.bh_on_service_hint_layout, this);
        hintText = (TextView) riddingView.findViewById(R.id.ebike_hint_text);
        securityTips = (TextView) riddingView.findViewById(R.id.ebike_insurance_text);
        int highLightColor = ContextCompat.getColor(context, R.color.ride_color_FC9153);
        CharSequence securityBuilder = SpanUtil.highlightWithClick(getContext()
                .getString(R.string.ride_ridding_hint_security_insurance), highLightColor, new OnClickListener() {
            @Override
            public void onClick(View v) {
                BHTrace.Builder("ebike_p_riding_insurance_ck").send(context);
                if (mListener != null) {
                    // The action code here is a view id, not a fixed constant like the unlock
                    // guide's ACTION_CONFIRM.
                    mListener.onSimpleClick(v.getId());
                }
            }
        });
        securityTips.setText(securityBuilder);
        securityTips.setMovementMethod(LinkMovementMethod.getInstance());
        enduranceMile = (TextView) riddingView.findViewById(R.id.ebike_endurance_text);
        bikeText = (TextView) riddingView.findViewById(R.id.ebike_bike_text);
        riddingView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch that no child handles, so it does not fall
                // through to views under this panel.
                return true;
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void updateData(RiddingData data) {
        // Null or empty fields are skipped, so the earlier text stays; passing a null data object
        // throws.
        if (!TextUtils.isEmpty(data.endurance)) {
            enduranceMile.setText(data.endurance);
        }
        if (!TextUtils.isEmpty(data.hintText)) {
            hintText.setText(data.hintText);
        }
        if (!TextUtils.isEmpty(data.bikeInfo)) {
            bikeText.setText(data.bikeInfo);
        }
    }
    
    @Override
    public void setOnSimpleClickListener(OnSimpleClickListener listener) {
        this.mListener = listener;
    }
}
