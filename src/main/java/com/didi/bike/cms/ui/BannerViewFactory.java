/*
 * Builds a carousel of banners from the variant's JSON, which may hold a single object or an
 * array. Items keep their place only if they use a third-party ad SDK or have an image. For each
 * ad-SDK item, the generator is asked for a view, which later arrives through onViewGenerateDone
 * and is inserted into the adapter at that index. Page exposures and clicks each go to
 * logReporter, LegoMonitorHelper's generic and third-party tracking, and the action listener, with
 * a 1-based frame number.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.cms.ILegoActionListener;
import com.didi.bike.cms.LegoView;
import com.didi.bike.cms.SourceObj;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.ui.banner.DataBean;
import com.didi.bike.cms.ui.banner.ImageAdapter;
import com.didi.bike.cms.ui.banner.LegoBanner;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.cms.util.LogReporter;
import com.didi.bike.utils.JsonUtil;
import com.youth.bannerpuhui.Banner;
import com.youth.bannerpuhui.indicator.BaseIndicator;
import com.youth.bannerpuhui.indicator.CircleIndicator;
import com.youth.bannerpuhui.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BannerViewFactory extends AbsFactory {

    /**
     * createView creates this adapter. It also receives the views that the generator builds for
     * ad-SDK items.
     */
    private ImageAdapter adapter;
    private LegoView.IViewGenerater iViewGenerater;

    public BannerViewFactory(Context context, String spotId, LayoutVariant layoutVariant, LogReporter logReporter) {
        super(context, spotId, layoutVariant, logReporter);
    }

    @Override
    public void setViewGenratorImpl(LegoView.IViewGenerater generator) {
        iViewGenerater = generator;
    }

    @Override
    public void onViewGenerateDone(View view, String adId, int index) {
        // A view delivered while the adapter is null is ignored.
        if (adapter != null) {
            adapter.addOuterView(index, view);
        }
    }

    @Override
    public View createView(final ILegoActionListener actionListener) {

        String vInfo = layoutVariant.variantInfo;
        List<DataBean> dataBeans = null;

        // A leading "{" selects single-object parsing, and anything else is parsed as an array.
        // Either way, a parse failure or an empty list returns null.
        if (vInfo.startsWith("{")) {
            // 单个转换
            DataBean dataBean = JsonUtil.objectFromJson(vInfo, DataBean.class);
            if (null != dataBean) {
                dataBeans = new ArrayList<>();
                dataBeans.add(dataBean);
            }
        } else {
            // 数组
            dataBeans = JsonUtil.jsonToList(vInfo, DataBean.class);
        }
        if (null == dataBeans || dataBeans.isEmpty()) {
            return null;
        }

        List<DataBean> data4Adapter = new ArrayList<>();
        // An item is kept if it uses a third-party ad SDK, even with no img. Other items need a
        // non-empty img.
        for (DataBean item : dataBeans) {
            if (item.use3rdAdSdk()) {
                data4Adapter.add(item);
            } else if (!TextUtils.isEmpty(item.img)) {
                data4Adapter.add(item);
            }
        }
        if (data4Adapter.isEmpty()) {
            return null;
        }

        int count = 0;
        // count is the item's index in data4Adapter, not in the raw JSON. Example: for items
        // [image, ad, ad], generateView is called with indices 1 and 2.
        for (DataBean dataItem : data4Adapter) {
            if (dataItem.use3rdAdSdk() && iViewGenerater != null) {
                iViewGenerater.generateView(spotId, count);
            }
            count++;
        }

        // The reported frame is 1-based, as shown by the -1 applied before requestThirdTracking
        // and the +1 applied in the click path.
        Banner<DataBean, ImageAdapter> banner = new LegoBanner(context, new LegoBanner.PageReporter() {
            @Override
            public void onPageReported(int realPosition) {
                Map<String, Object> params = new HashMap<>();
                String bizContent = logReporter.getBizContentForMultiFrame(realPosition);
                params.put("frame", realPosition);
                params.put("biz_content", bizContent);
                logReporter.report("phpub_cms_view_sw", params);

                LegoMonitorHelper.getInstance().hookMonitorClick(context, LegoMonitorHelper.EventType.EXPOSURE, layoutVariant.getTrackingList());
                layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();
                // biz_content is added to the trace params only when it is non-empty, so the
                // reporter's map is sent as it is otherwise.
                if (!TextUtils.isEmpty(bizContent)) {
                    layoutVariant.thirdTrackingExtraTraceParams.put("biz_content", bizContent);
                }
                // Third-party tracking takes a 0-based index. Example: frame 3 becomes index 2.
                LegoMonitorHelper.getInstance().requestThirdTracking(LegoMonitorHelper.EventType.EXPOSURE, realPosition - 1, layoutVariant);

                if (null != actionListener) {
                    SourceObj sourceObj = new SourceObj(spotId, layoutVariant.layoutId);
                    sourceObj.frameId = realPosition;
                    sourceObj.bizContent = bizContent;
                    actionListener.onShow(sourceObj);
                }
            }
        });

        adapter = new ImageAdapter(data4Adapter);
        banner.setAdapter(adapter);

        BaseIndicator indicator = new CircleIndicator(context);
        banner.setIndicator(indicator);
        // The selected dot is opaque white. The others are white with alpha 0x4D, about 30
        // percent.
        banner.setIndicatorSelectedColor(0xFFFFFFFF);
        banner.setIndicatorNormalColor(0x4DFFFFFF);

        final String finalVInfo = vInfo;
        banner.setOnBannerListener(new OnBannerListener<DataBean>() {
            @Override
            public void OnBannerClick(DataBean dataBean, int position) {
                String jumpLink = dataBean.jumpLink;
                // A click does nothing unless the item is a WeChat mini program or has a non-empty
                // jumpLink.
                if (!dataBean.isWxMiniProgram() && TextUtils.isEmpty(jumpLink)) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();

                // position is 0-based. Example: a click on the third banner gives position 2,
                // which is reported as frame 3.
                final int realPosition = (position + 1);
                final int eleId = 201;
                String bizContent = logReporter.getBizContentForMultiFrame(realPosition);
                params.put("frame", realPosition);
                params.put("element_id", eleId);
                params.put("biz_content", bizContent);
                params.put("action", "jump");
                logReporter.report("phpub_cms_view_ck", params);


                LegoMonitorHelper.getInstance().hookMonitorClick(context, LegoMonitorHelper.EventType.CLICK, layoutVariant.getTrackingList());
                layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();
                if (!TextUtils.isEmpty(bizContent)) {
                    layoutVariant.thirdTrackingExtraTraceParams.put("biz_content", bizContent);
                }
                // Click tracking takes the 0-based position directly, unlike the exposure path.
                LegoMonitorHelper.getInstance().requestThirdTracking(LegoMonitorHelper.EventType.CLICK, position, layoutVariant);

                if (null != actionListener) {
                    SourceObj sourceObj = new SourceObj(spotId, layoutVariant.layoutId, eleId);
                    sourceObj.frameId = realPosition;
                    sourceObj.jumpLink = jumpLink;
                    sourceObj.deepLink = layoutVariant.optDeepLink(position);
                    sourceObj.bizContent = bizContent;
                    // For an array vInfo this is the element at position. For a single object, it
                    // is the whole vInfo.
                    sourceObj.variantInfo = getSingleVInfo(finalVInfo, position);
                    actionListener.onClick(sourceObj);
                }
            }
        });
        return banner;
    }

    /**
     * 取 vInfo 数组中 position 位置的元素; vInfo 不是数组或取值失败时返回整个 vInfo.
     */
    private String getSingleVInfo(final String vInfo, int position) {
        String singleVInfo;
        try {
            // A single-object vInfo cannot be parsed as an array, so the catch returns the full
            // string. The same happens for an index out of range.
            JSONArray jsonArray = new JSONArray(vInfo);
            singleVInfo = jsonArray.getString(position);
        } catch (Exception e) {
            singleVInfo = vInfo;
        }
        return singleVInfo;
    }
}
