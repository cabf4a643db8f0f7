/*
 * Single-row banner with an image on the left and two texts; updateView fills them from one data
 * object. It also makes both the right text and the whole banner open the data's jump link in a
 * web view with caching turned off. The loader shows a bundled default icon in place of the remote
 * image. Calling updateView again replaces the click listeners, so the latest data wins.
 */
package com.didi.bike.cms.ui.didihome;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.cms.R;

public class DidiHomeBanner extends FrameLayout {

    private ImageView    leftIv;
    private TextView     centerTv;
    private TextView     rightTv;

    public DidiHomeBanner(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lego_didi_home_banner_layout, this, true);
        leftIv = findViewById(R.id.lego_didi_home_banner_leftIv);
        centerTv = findViewById(R.id.lego_didi_home_banner_centerTv);
        rightTv = findViewById(R.id.lego_didi_home_banner_rightTv);
    }

    public void updateView(final DidiHomeBannerData bannerData) {
        AmmoxTechService.getImageLoaderService().loadInto(bannerData.img,
                R.drawable.lego_didi_home_banner_left_defaulticon, leftIv);
        centerTv.setText(bannerData.text);
        rightTv.setText(bannerData.textRight);

        final OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time; an empty or null link makes the click do
                // nothing.
                final String jumpLink = bannerData.jumpLink;
                if (TextUtils.isEmpty(jumpLink)) {
                    return;
                }
                WebViewService.Config config = new WebViewService.Config();
                config.url = jumpLink;
                config.isSupportCache = false;
                AmmoxBizService.getWebViewService().startWebViewActivity(getContext(), config);
            }
        };
        // The same listener is set on both, so tapping the right text and tapping elsewhere on the
        // banner open the same page.
        rightTv.setOnClickListener(onClickListener);
        setOnClickListener(onClickListener);
    }

}
