/*
 * Interrupt view that shows an estimated fee before unlocking. bindView decodes the
 * EstimateFeeResult JSON from the bundle and overlays the title, content and header image from the
 * interrupt_* keys. It then shows the dispatch line, the total of the start and tide prices, a
 * confirm button that sends result 3 to the presenter, and a link that opens the price rules page.
 */
package com.didi.bike.readyunlock.style;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.utils.JsonUtil;
import com.quavinex.blackhorse.biz.constant.htw.HTWConstant;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.biz.utils.HTWH5UrlUtil;
import com.quavinex.blackhorse.data.unlock.htw.EstimateFeeResult;
import com.quavinex.blackhorse.utils.FontStyleUtil;
import com.didi.bike.utils.SpanUtil;

public class InterruptFeeView extends RideAbsInterruptView  {
    /**
     * 视图上的配置
     */
    private Bundle viewBundle;
    public InterruptFeeView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bh_htw_esstimate_view_layout, null);
    }

    @Override
    public void bindView(View rootView, Bundle bundle) {
        // Kept so that getViewBundle can return the bundle this view was last bound with.
        viewBundle=bundle;
        EstimateFeeResult fee = JsonUtil.fromJson(bundle.getString(com.didi.bike.htw.biz.constant.Constant.KEY_ESTIMATE_VALUE), EstimateFeeResult.class);
        double originOrderPrice = fee.startPrice;
        double estimateDispatchFee = fee.tidePrice;
        //需要展示的内容
        CharSequence dispatchStr;
        // These three fields are overwritten on the decoded result, replacing whatever the JSON
        // carried with the bundle's values, or with empty strings when the keys are absent.
        fee.title  = bundle.getString("interrupt_title", "");
        fee.content = bundle.getString("interrupt_content", "");
        fee.headImgUrl = bundle.getString("interrupt_image", "");

        // Without content text, the dispatch line is built from the string resource and the
        // formatted tide price. Otherwise the content is passed to SpanUtil.highlight with the
        // resource colour.
        if (TextUtils.isEmpty(fee.content)) {
            dispatchStr = getString(R.string.htw_estimate_dispatch_fee, FormatUtil.formatFee(estimateDispatchFee));
        } else {
            dispatchStr = SpanUtil.highlight(fee.content,getResources2().getColor(R.color.bh_color_14D0B4));
        }
        //标题
        if (!TextUtils.isEmpty(fee.title)){
            // An empty title leaves the layout's own title text in place.
            TextView titleTv= (TextView) findView(R.id.htw_estimate_title);
            titleTv.setText(fee.title);
        }
        //正文内容
        TextView dispatchFeeTextView =  (TextView) findView(R.id.htw_estimate_dispatch_tv);

        dispatchFeeTextView.setText(dispatchStr);

        TextView originOrderPriceTextView = (TextView) findView(R.id.htw_estimate_total_fee_tv);
        originOrderPriceTextView.setTypeface(FontStyleUtil.getDINCondensed(context));
        // The total shown is the tide price plus the start price; for example, 1.5 + 2.0 gives
        // 3.5, which is then passed to formatPrice.
        originOrderPriceTextView.setText(FormatUtil.formatPrice(estimateDispatchFee + originOrderPrice));

        findView(R.id.estimate_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleResult(getState(), 3);
            }
        });

        findView(R.id.fee_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.didi.bike.htw.util.HTWH5UrlUtil.launch(getContext(), HTWH5UrlUtil.getPriceRules(getContext(), 1), "");
            }
        });
    }

    public Bundle getViewBundle() {
        return viewBundle;
    }
}
