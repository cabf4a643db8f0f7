/*
 * Builds a single stretched image view from the DataBean parsed out of variantInfo. Two listeners
 * on the image drive all reporting. A click logs the event with element and action, hands tracking
 * params to LegoMonitorHelper and forwards a SourceObj to onClick. Each attach to a window does
 * the same for exposure and calls onShow.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.cms.ILegoActionListener;
import com.didi.bike.cms.SourceObj;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.ui.banner.DataBean;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.cms.util.LogReporter;
import com.didi.bike.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏图片视图工厂
 */
class OpenScreenImageFactory extends AbsFactory {

    public OpenScreenImageFactory(Context context, String spotId, LayoutVariant layoutVariant, LogReporter reporter) {
        super(context, spotId, layoutVariant, reporter);
    }

    @Override
    public View createView(final ILegoActionListener actionListener) {
        final DataBean data = JsonUtil.objectFromJson(layoutVariant.variantInfo, DataBean.class);
        // Without parsed data or an image URL no view is built and null is returned, so no click
        // or exposure is ever reported for this variant.
        if (data == null || TextUtils.isEmpty(data.img)) {
            return null;
        }
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the image to the view's bounds in both directions, ignoring its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        AmmoxTechService.getImageLoaderService().loadInto(data.img, 0, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same id 201 goes into the logged params and into the SourceObj, so the
                // report and the listener agree.
                final int elementId = 201;
                Map<String, Object> params = new HashMap<>();
                params.put("element_id", elementId);

                // 上报 action 信息
                params.put("action", "jump");

                logReporter.report("phpub_cms_view_ck", params);

                // 第三方业务自定义追踪参数
                layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();
                // hook 第三方埋点服务
                LegoMonitorHelper.getInstance().hookMonitorClick(context, LegoMonitorHelper.EventType.CLICK, layoutVariant);

                if (actionListener != null) {
                    SourceObj so = new SourceObj(spotId, layoutVariant.layoutId, elementId);
                    so.jumpLink = data.jumpLink;
                    so.deepLink = layoutVariant.optDeepLink();
                    so.bizContent = logReporter.getBizContent();
                    actionListener.onClick(so);
                }
            }
        });
        // This fires on every attach, not once; a view that is detached and reattached reports
        // exposure again.
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // 曝光埋点
                logReporter.report("phpub_cms_view_sw");

                // 第三方业务自定义追踪参数
                layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();
                // hook 第三方埋点服务
                LegoMonitorHelper.getInstance().hookMonitorClick(context, LegoMonitorHelper.EventType.EXPOSURE, layoutVariant);

                if (actionListener != null) {
                    // The exposure SourceObj carries no element id and no links, only spot, layout
                    // id and biz content.
                    SourceObj so = new SourceObj(spotId, layoutVariant.layoutId);
                    so.bizContent = logReporter.getBizContent();
                    actionListener.onShow(so);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return imageView;
    }
}
