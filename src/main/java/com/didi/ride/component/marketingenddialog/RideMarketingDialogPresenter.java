/*
 * Shows a post-payment image dialog. On add, a marketing spot id is chosen from the app
 * environment and business type. Then, whenever the red-pack feed emits null, the view model is
 * asked to load the dialog config for that spot. When a config for the same spot with a background
 * image arrives, its fields are cached and the dialog is built. The dialog is shown once the image
 * bitmap loads. The cached fields are shared by the exposure, click and close handlers, which send
 * trace events and tracking reports built from them.
 */
package com.didi.ride.component.marketingenddialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.ammox.tech.image.ImageService;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.kop.data.ThirdTracking;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.htw.data.pay.RedpackModel;
import com.didi.bike.utils.JsonUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.marketing.MarketingBundle;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideMarketingEndServiceDialogViewModel;
import com.didi.ride.biz.viewmodel.RideRedPackViewModel;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.RideTrackUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

import java.util.List;
import java.util.Map;

public class RideMarketingDialogPresenter extends IPresenter<IView> {
    
    /**
     * These fields are written only in the end-service-dialog observer. The dialog callbacks and
     * buildTrackingData read them later.
     */
    private String backImg;
    private String jumpLink;
    private String deepLink;
    private List<EventTracking> trackingList;
    private String bizContent;
    private String bizType;
    private Map<String, ThirdTracking> thirdTrackings;
    private String trackingParam;
    private String spotId;
    private String dataId;
    
    public RideMarketingDialogPresenter(BusinessContext ctx, String bizType) {
        super(ctx.getContext());
        this.bizType = bizType;
    }
    
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        final RideMarketingEndServiceDialogViewModel model = ViewModelHelper.getViewModel(getHost(), RideMarketingEndServiceDialogViewModel.class);
        String spotId = null;
        // Picks the spot id from a two-way split: independent app versus hosted app, then "bike"
        // versus "ebike". Any other bizType leaves spotId null. With a null spot id, the equality
        // check in the observer can never pass, so no dialog is shown.
        if (AmmoxServiceManager.getInstance().getService(AppEnvService.class).getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            if (TextUtils.equals("bike", bizType)) {
                spotId = "bh-bike-paid-popup";
            } else if (TextUtils.equals("ebike", bizType)) {
                spotId = "bh-ebike-paid-popup";
            }
        } else {
            if (TextUtils.equals("bike", bizType)) {
                spotId = "didi-bike-paid-popup";
            } else if (TextUtils.equals("ebike", bizType)) {
                spotId = "didi-ebike-paid-popup";
            }
        }
        // A final copy is needed for the anonymous observer. The spotId field is assigned only
        // when a matching config arrives.
        final String finalSpotId = spotId;
        model.getEndServiceDialog().observe(getHost(), new Observer<MarketingBundle<MarketingConfig.EndServiceDialogBoard>>() {
            @Override
            public void onChanged(MarketingBundle<MarketingConfig.EndServiceDialogBoard> bundle) {
                // 只展示当前广告位且带背景图的配置
                if (bundle != null && !TextUtils.isEmpty(bundle.bizContent) && TextUtils.equals(bundle.bizContent, finalSpotId)) {
                    if (bundle.data != null && !TextUtils.isEmpty(bundle.data.backImg)) {
                        backImg = bundle.data.backImg;
                        jumpLink = bundle.data.jumpLink;
                        deepLink = bundle.data.deepLink;
                        trackingList = bundle.data.getTrackingList();
                        bizContent = bundle.data.getFirstBizContent();
                        thirdTrackings = bundle.data.getThirdTrackings();
                        trackingParam = bundle.data.getVariantInfo();
                        RideMarketingDialogPresenter.this.spotId = finalSpotId;
                        // dataId is the board's layout id, and ends up in CardData.layoutId.
                        dataId = bundle.data.getLayoutId();
                        // Starts fetching the background image before showImageDialog asks for its
                        // bitmap.
                        TechServices.getImageService().preload(backImg);
                        showDialog();
                    }
                }
            }
        });
        
        // 没有红包数据时才请求弹窗配置
        RideRedPackViewModel redPackViewModel = ViewModelHelper.getViewModel(getHost(), RideRedPackViewModel.class);
        redPackViewModel.getRedPackData().observe(getHost(), new Observer<RedpackModel>() {
            @Override
            public void onChanged(RedpackModel redpackModel) {
                // Only a null emission triggers the load, and every null emission triggers one.
                // The third argument is true only when bizType is exactly "bike".
                if (redpackModel == null) {
                    long orderId = RideOrderManager.getInstance().getOrderId();
                    model.loadEndServiceDialog(finalSpotId, orderId, TextUtils.equals("bike",bizType) ? true : false);
                }
                
            }
        });
    }
    
    @Override
    protected void onRemove() {
        super.onRemove();
    }
    
    private void showDialog() {
        showImageDialog(backImg, jumpLink, deepLink);
    }
    
    /**
     * Builds the content view, sizes the image, and wires the close, image-click and cancel
     * handlers onto a dialog. The dialog is shown only from the bitmap callback, not when this
     * method returns.
     */
    private void showImageDialog(final String imageUrl, final String jumpLink, final String deepLink) {
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.ride_layout_image_close_dialog, null);
        final ImageView imageView = contentView.findViewById(R.id.image);
        ImageView closeView = contentView.findViewById(R.id.close);
        // Example: a screen 1080 px wide gives a width of 702 px and a height of (int)(702 * 1.36)
        // = 954 px.
        int imageWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.65);
        
        // 图片宽为屏宽的65%，高为宽的1.36倍
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = (int) (imageWidth * 1.36);
        imageView.setLayoutParams(layoutParams);
        
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 115 is the id the dialog is registered under in showDialog(new
                // FreeDialogInfo(115, dialog)). Dismissal uses the same id.
                dismissDialog(115);
                // biz_type is 1 for "bike" and 2 for every other value, including "ebike".
                int bizType = TextUtils.equals("bike", RideMarketingDialogPresenter.this.bizType) ? 1 : 2;
                RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_close_ck", true)
                        .putInt("biz_type", bizType)
                        .putString("bizContent", bizContent)
                        .send();
                LegoMonitorHelper.getInstance().reportEvents(mContext, LegoMonitorHelper.EventType.CLOSE, trackingList);
            }
        });
        
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is opened before the dialog is dismissed. The deep link is passed on as
                // the page's source.
                openH5Page(jumpLink, deepLink);
                dismissDialog(115);
                int bizType = TextUtils.equals("bike", RideMarketingDialogPresenter.this.bizType) ? 1 : 2;
                RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_ck", true)
                        .putInt("biz_type", bizType)
                        .putString("bizContent", bizContent)
                        .send();
                // 消息流、事件埋点
                LegoMonitorHelper.getInstance().reportEvents(mContext, LegoMonitorHelper.EventType.CLICK, trackingList);
                // Each report builds a fresh CardData, so it carries the currently cached fields
                // and the current steer data.
                LegoMonitorHelper.getInstance().reportCampaignAt(LegoMonitorHelper.EventType.CLICK,0,buildTrackingData());
            }
        });
        
        
        // The dialog can be cancelled by the back key but not by touching outside it. A cancel
        // goes through the same dismissDialog(115) path as the close button.
        final FreeDialog dialog = new FreeDialog.Builder(mContext)
                .setBackground(new ColorDrawable(Color.TRANSPARENT))
                .setContentView(contentView).setCancelable(true).setCanceledOnTouchOutside(false)
                .setOnCancelListener(new FreeDialogParam.OnCancelListener() {
                    @Override
                    public void onCancel(FreeDialog dialog) {
                        dismissDialog(115);
                    }
                })
                .build();
        
        final ImageService imageService = TechServices.getImageService();
        imageService.loadBitmap(imageUrl, new BitmapCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                // If the presenter has lost its host by the time the image returns, nothing is
                // shown or reported.
                if (getHost() == null) {
                    return;
                }
                imageService.loadUrlWithError(imageUrl, 0, imageView);
                // The dialog is shown and exposure is reported only here. No exposure event goes
                // out unless this callback runs while the host is present.
                showDialog(new FreeDialogInfo(115, dialog));
                int bizType = TextUtils.equals("bike", RideMarketingDialogPresenter.this.bizType) ? 1 : 2;
                RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_sw", true)
                        .putInt("biz_type", bizType)
                        .putString("bizContent", bizContent)
                        .send();
                // 消息流、事件埋点
                LegoMonitorHelper.getInstance().reportEvents(mContext, LegoMonitorHelper.EventType.EXPOSURE, trackingList);
                LegoMonitorHelper.getInstance().reportCampaignAt(LegoMonitorHelper.EventType.EXPOSURE,0,buildTrackingData());
            }
        });
    }
    
    /**
     * Assembles a campaign tracking record from the fields cached by the observer, plus steer data
     * fetched at call time from RideTrackUtil.
     */
    private CardData buildTrackingData() {
        CardData cardData = new CardData();
        // 配置信息中直接带上的埋点信息
        cardData.thirdTrackings = thirdTrackings;
        // 曝光和点击事件埋点的variantInfo
        cardData.variantInfo = trackingParam;
        cardData.marketingSpotId = spotId;
        cardData.layoutId = dataId;
        String pSteerData = RideTrackUtil.getSteerData();
        cardData.steerData = pSteerData;
        
        // bizContent 解析为列表，解析失败则忽略
        if (!TextUtils.isEmpty(bizContent)) {
            // Any parse exception leaves bizContent unset and the report still goes out.
            try {
                cardData.bizContent = JsonUtils.parseList(bizContent, String.class);
            } catch (Exception e) {}
        }
        return cardData;
    }
    
    /**
     * Immersive mode is set only in the independent app. Elsewhere params.immersive keeps its
     * default value.
     */
    private void openH5Page(String url, String ticket) {
        WebPageParams params = new WebPageParams();
        params.url = url;
        params.source = ticket;
        if (AmmoxServiceManager.getInstance().getService(AppEnvService.class).getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            params.immersive = true;
        }
        OpenH5Utils.openH5(mContext, params);
    }
}
