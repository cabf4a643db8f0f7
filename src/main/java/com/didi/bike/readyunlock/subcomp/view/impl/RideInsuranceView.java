/*
 * Shows an insurance notice with a title, a content line holding a highlighted clickable span, and
 * a confirm button, under state 25. It extends CommonErrorView but replaces both createView and
 * bindView, so none of the parent's bundle handling runs and the bundle is not read. The title
 * comes from CertManager, the span opens the insurance page URL from HTWH5UrlUtil, and confirm
 * reports result 1 when a presenter is set.
 */
package com.didi.bike.readyunlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.readyunlock.R;
import com.didi.bike.htw.data.cert.CertManager;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.utils.SpanUtil;

/**
 * 骑行中保险提示界面
 */
public class RideInsuranceView extends CommonErrorView {
    public RideInsuranceView(Context context) {
        super(context);
        setState(25);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bh_bike_unlock_insurance_view, null);
    }

    @Override
    public void bindView(View view, Bundle bundle) {

        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView contentView = (TextView) view.findViewById(R.id.content);

        String clickableStr = "";
        // Highlight colour for the span, read from resources on every bind.
        int color = getContext().getResources().getColor(R.color.oc_color_FC9153);
        CharSequence confirm = SpanUtil.getHighlightClickWithBookmark(getContext(), clickableStr, color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HTWH5UrlUtil.launch(context, HTWH5UrlUtil.getBikeInsuranceUrl(), "");
            }
        });

        titleView.setText(CertManager.getInstance().getInsuranceTitle(getContext()));
        contentView.setText(confirm);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable span, so
        // the insurance link would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // 绑定确定按钮事件
        findView(R.id.htw_notice_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.handleResult(getState(), 1);
                }
            }
        });
    }
}
