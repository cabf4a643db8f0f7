/*
 * Builds a bottom-aligned image view from the variant's JSON, or returns null when no image URL is
 * present. One click callback from the container reports a jump and the other reports a close.
 * Each time the view attaches to a window, an exposure is reported. Every event goes to
 * logReporter and LegoMonitorHelper, and then, if present, to actionListener with a SourceObj
 * naming the spot and layout.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.cms.ILegoActionListener;
import com.didi.bike.cms.SourceObj;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.ui.alignbottomimg.AlignBottomImgContainer;
import com.didi.bike.cms.ui.banner.DataBean;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.cms.util.LogReporter;
import com.didi.bike.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部对齐的图片.
 */
class AlignBottomImageFactory extends AbsFactory {

    public AlignBottomImageFactory(Context context, String spotId, LayoutVariant layoutVariant, LogReporter logReporter) {
        super(context, spotId, layoutVariant, logReporter);
    }

    @Override
    public View createView(final ILegoActionListener actionListener) {
        // variantInfo must parse as a single DataBean with a non-empty img. Otherwise the caller
        // gets no view.
        final DataBean dataBean = JsonUtil.objectFromJson(layoutVariant.variantInfo, DataBean.class);
        if (null == dataBean || TextUtils.isEmpty(dataBean.img)) {
            return null;
        }
        AlignBottomImgContainer imgContainer = new AlignBottomImgContainer(context);
        // The first listener reports action "jump" as element 201 and passes jumpLink and the deep
        // link. The second listener reports "close" as element 101 and passes no links.
        imgContainer.updateData(dataBean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                final int eleId = 201;
                params.put("element_id", eleId);
                params.put("action", "jump");
                logReporter.report("phpub_cms_view_ck", params);
                // The trace params are refreshed from logReporter before layoutVariant is handed
                // to hookMonitorClick, so each event carries the reporter's current values.
                layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();
                LegoMonitorHelper.getInstance().hookMonitorClick(context, LegoMonitorHelper.EventType.CLICK, layoutVariant);
                if (null != actionListener) {
                    SourceObj sourceObj = new SourceObj(spotId, layoutVariant.layoutId, eleId);
                    sourceObj.jumpLink = dataBean.jumpLink;
                    sourceObj.deepLink = layoutVariant.optDeepLink();
                    sourceObj.bizContent = logReporter.getBizContent();
                    actionListener.onClick(sourceObj);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                final int eleId = 101;
                params.put("element_id", eleId);
                params.put("action", "close");
                logReporter.report("phpub_cms_view_ck", params);
                // The close path refreshes the trace params the same way, but reports
                // EventType.CLOSE.
                layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();
                LegoMonitorHelper.getInstance().hookMonitorClick(context, LegoMonitorHelper.EventType.CLOSE, layoutVariant);
                if (null != actionListener) {
                    SourceObj sourceObj = new SourceObj(spotId, layoutVariant.layoutId, eleId);
                    sourceObj.bizContent = logReporter.getBizContent();
                    actionListener.onClick(sourceObj);
                }
            }
        });
        imgContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // This runs on every attach, so a view that is detached and attached again reports
                // its exposure again.
                logReporter.report("phpub_cms_view_sw");
                layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();
                LegoMonitorHelper.getInstance().hookMonitorClick(context, LegoMonitorHelper.EventType.EXPOSURE, layoutVariant);
                if (null != actionListener) {
                    // The two-argument SourceObj carries no element id, which separates an
                    // exposure from the clicks.
                    SourceObj sourceObj = new SourceObj(spotId, layoutVariant.layoutId);
                    sourceObj.bizContent = logReporter.getBizContent();
                    actionListener.onShow(sourceObj);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return imgContainer;
    }

}
