/*
 * Estimate fee popup, filled from the JSON stored under Constant.KEY_ESTIMATE_VALUE and from
 * title, content and image strings in the same bundle. It shows a dispatch fee line and a total
 * equal to start price plus tide price (for example, 1.5 and 2.0 give 3.5). It also shows an
 * optional header image loaded asynchronously, a confirm button that reports code 3, and a fee
 * rules link. The bundle is kept and returned by getData.
 */
package com.didi.ride.component.interrupt.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.htw.biz.constant.Constant;
import com.quavinex.blackhorse.data.unlock.htw.EstimateFeeResult;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.JsonUtil;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.util.H5Util;

public class InterruptFeeView extends RideAbsInterruptView {

    private Bundle data;

    public InterruptFeeView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.htw_esstimate_view_layout, null);
    }

    @Override
    public void setupView(View rootView, Bundle bundle) {
        data = bundle;
        String estimateValue = bundle.getString(Constant.KEY_ESTIMATE_VALUE);
        // The JSON's title, content and head image fields are then overwritten by the bundle
        // values, which default to empty text.
        EstimateFeeResult estimateFeeResult = JsonUtil.objectFromJson(estimateValue, EstimateFeeResult.class);
        double startPrice = estimateFeeResult.startPrice;
        double tidePrice = estimateFeeResult.tidePrice;
        estimateFeeResult.title = bundle.getString("interrupt_title", "");
        estimateFeeResult.content = bundle.getString("interrupt_content", "");
        estimateFeeResult.headImgUrl = bundle.getString("interrupt_image", "");
        CharSequence dispatchTv;
        // With no content text, the line is built from the tide price formatted by
        // formatDoubleTwoDecimals. Otherwise the content text is shown with orange highlighting.
        if (TextUtils.isEmpty(estimateFeeResult.content)) {
            dispatchTv = getString(R.string.ride_estimate_dispatch_fee, FormatUtils.formatDoubleTwoDecimals(tidePrice));
        } else {
            dispatchTv = SpanUtil.highlightOrange(mContext, estimateFeeResult.content);
        }
        if (!TextUtils.isEmpty(estimateFeeResult.title)) {
            ((TextView) findView(R.id.htw_estimate_title)).setText(estimateFeeResult.title);
        }
        final ImageView imageView = (ImageView) findView(R.id.htw_estimate_desc_img);
        if (!TextUtils.isEmpty(estimateFeeResult.headImgUrl)) {
            // The load finishes later, so the bitmap is set as the background only while the view
            // is still attached to a window.
            AmmoxTechService.getImageLoaderService().load(estimateFeeResult.headImgUrl, new FinishBitmapListener() {
                @Override
                public void onBitmapFinish(Bitmap bitmap) {
                    if (getView() != null && getView().getWindowToken() != null && getContext() != null) {
                        imageView.setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
                    }
                }
            });
        }
        ((TextView) findView(R.id.htw_estimate_dispatch_tv)).setText(dispatchTv);
        ((TextView) findView(R.id.htw_estimate_total_fee_tv)).setText(SpanUtil.boldAndScale(getString(R.string.ride_estimate_estimate_fee_total,
                FormatUtils.formatDoubleTwoDecimals(tidePrice + startPrice)), 3));
        // Reports this window's id with code 3 to the presenter.
        findView(R.id.estimate_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.notifyComponent(getWindowId(), 3);
            }
        });
        findView(R.id.fee_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewService.Config config = new WebViewService.Config();
                // The fee rules page opens with caching turned off.
                config.url = HTWH5UrlUtil.getFeeRules("", "", 4);
                config.isSupportCache = false;
                H5Util.url2Route(mContext, config);
            }
        });
    }

    /**
     * Returns the bundle from the last setupView call, or null before it has run.
     */
    public Bundle getData() {
        return data;
    }
}
