/*
 * Shows an estimated ride fee dialog built from a JSON estimate stored in the bind bundle. The
 * start price and dispatch fee come from the parsed object and are summed for the total line. The
 * title, content and header image come from interrupt keys that overwrite the parsed fields. The
 * confirm button reports code 3 to the presenter, and the fee rule link opens the valuation rules
 * page.
 */
package com.didi.ride.component.interrupt.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.htw.biz.trace.TraceConstants;
import com.quavinex.blackhorse.data.unlock.htw.EstimateFeeResult;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.JsonUtils;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.util.RideNavigator;

public class EstimateFeeInterrupt extends BaseSubComponent {

    /**
     * Last bound bundle, replaced on each bind.
     */
    private Bundle mBundle;

    public EstimateFeeInterrupt(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.htw_esstimate_view_layout, null);
    }

    @Override
    public void onBindView(final View view, Bundle bundle) {
        mBundle = bundle;

        // The estimate is parsed from the JSON string stored under the trace constants key.
        EstimateFeeResult estimate = JsonUtils.fromJson(bundle.getString(TraceConstants.estimateValueKey), EstimateFeeResult.class);
        // The total line below shows startPrice plus tidePrice: 2.0 + 1.5 gives 3.5 before
        // two-decimal formatting, with size and bold applied by applySizeBold.
        double basePrice = estimate.startPrice;
        double dispatchFee = estimate.tidePrice;
        // Bundle values replace whatever title, content and image the JSON held. Missing keys give
        // empty strings.
        estimate.title = bundle.getString("interrupt_title", "");
        estimate.content = bundle.getString("interrupt_content", "");
        estimate.headImgUrl = bundle.getString("interrupt_image", "");

        // Empty content falls back to the string built from the formatted dispatch fee. Otherwise
        // the content is shown with TextSpanUtils' default coloring.
        CharSequence dispatchFeeText = TextUtils.isEmpty(estimate.content) ? getString(R.string.ride_estimate_dispatch_fee, FormatUtils.formatDoubleTwoDecimals(dispatchFee)) : TextSpanUtils.applyDefaultColor(context, estimate.content);
        if (!TextUtils.isEmpty(estimate.title)){
            ((TextView) findView(R.id.htw_estimate_title)).setText(estimate.title);
        }

        final ImageView descImage = (ImageView) findView(R.id.htw_estimate_desc_img);
        if (!TextUtils.isEmpty(estimate.headImgUrl)) {
            TechServices.getImageService().loadBitmap(estimate.headImgUrl, new BitmapCallback() {
                @Override
                public void onResult(Bitmap bitmap) {
                    // The bitmap arrives later, so it is applied only while the view still has a
                    // window token. A dialog detached during loading is left alone. The bitmap
                    // goes into the background, not the image source.
                    if (getView() != null && getView().getWindowToken() != null && getContext() != null) {
                        descImage.setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
                    }
                }
            });
        }

        ((TextView) findView(R.id.htw_estimate_dispatch_tv))
                .setText(dispatchFeeText);
        ((TextView) findView(R.id.htw_estimate_total_fee_tv))
                .setText(TextSpanUtils.applySizeBold(getString(R.string.ride_estimate_estimate_fee_total, FormatUtils.formatDoubleTwoDecimals(dispatchFee + basePrice)), (float)3));
        findView(R.id.estimate_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.notifyComponent(getType(), 3);
            }
        });
        findView(R.id.fee_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                // The rules URL is built with two empty arguments and 4. Only the refresh button
                // is turned off.
                params.url = HtwUrls.buildValuationRulesUrl("", "", 4);
                params.showRefresh = false;
                RideNavigator.openWebPage(context, params);
            }
        });
    }
}
