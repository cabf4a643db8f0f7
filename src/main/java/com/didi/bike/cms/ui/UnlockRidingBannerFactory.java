/*
 * Inflates a banner from UnlockRidingBannerData parsed out of variantInfo and shows its content
 * text. The whole banner is clickable only when a link URL is present. A click logs element 401
 * with a jump action, updates the variant's tracking params for LegoMonitorHelper and passes the
 * link to the listener. Exposure is reported on every attach to a window, whether or not the
 * banner is clickable.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.cms.ILegoActionListener;
import com.didi.bike.cms.R;
import com.didi.bike.cms.SourceObj;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.ui.unlockriding.UnlockRidingBannerData;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.cms.util.LogReporter;
import com.didi.bike.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 开锁骑行banner View 工厂
 */
class UnlockRidingBannerFactory extends AbsFactory {
    public UnlockRidingBannerFactory(Context context, String spotId, LayoutVariant layoutVariant, LogReporter reporter) {
        super(context, spotId, layoutVariant, reporter);
    }

    @Override
    public View createView(final ILegoActionListener actionListener) {
        final UnlockRidingBannerData data = JsonUtil.objectFromJson(layoutVariant.variantInfo, UnlockRidingBannerData.class);
        // Unparsable or invalid data yields no view; the null test comes first so isValid is never
        // called on null.
        if (data == null || !data.isValid()) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View rv = inflater.inflate(R.layout.lego_unlock_riding_banner_layout, null);
        TextView tipsTv = (TextView) rv.findViewById(R.id.tips_content);
        tipsTv.setText(data.content);

        // An empty link leaves the banner without a click listener, so taps do nothing while
        // exposure is still reported.
        if (!TextUtils.isEmpty(data.linkUrl)) {
            // The link is copied into a local, so the listener sends the URL read at creation even
            // if data's field changes later.
            final String finalLinkUrl = data.linkUrl;
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 401 is the element id both in the logged params and in the SourceObj,
                    // keeping the report and the listener in step.
                    final int elementId = 401;
                    Map<String, Object> params = new HashMap<>();
                    params.put("element_id", elementId);

                    // 上报 action 信息
                    params.put("action", "jump");

                    logReporter.report("phpub_cms_view_ck", params);
                    // 第三方业务自定义追踪参数
                    layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();
                    // hook 第三方埋点服务
                    LegoMonitorHelper.getInstance().hookMonitorClick(context, LegoMonitorHelper.EventType.CLICK, layoutVariant);
                    // The listener is optional; when it is null the click is still logged and sent
                    // to the monitor hook but goes nowhere else.
                    if (actionListener != null) {
                        SourceObj so = new SourceObj(spotId, layoutVariant.layoutId, elementId);
                        so.jumpLink = finalLinkUrl;
                        so.deepLink = layoutVariant.optDeepLink();
                        so.bizContent = logReporter.getBizContent();
                        actionListener.onClick(so);
                    }
                }
            });
        }
        // Exposure is reported on each attach to a window, so a banner removed and added again
        // counts again; detaching does nothing.
        rv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // 曝光埋点
                logReporter.report("phpub_cms_view_sw");

                // 第三方业务自定义追踪参数
                layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();
                // hook 第三方埋点服务
                LegoMonitorHelper.getInstance().hookMonitorClick(context, LegoMonitorHelper.EventType.EXPOSURE, layoutVariant);
                if (actionListener != null) {
                    // onShow gets a SourceObj without element id or link, only spot, layout id and
                    // biz content.
                    SourceObj so = new SourceObj(spotId, layoutVariant.layoutId);
                    so.bizContent = logReporter.getBizContent();
                    actionListener.onShow(so);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return rv;
    }

}
