/*
 * Adds the WeChat Moments button to a ShareView and is registered as an IShareViewAdapter service.
 * init must run before getPlatformView, which returns null until then. Clicks go to the ShareView
 * itself, so setShareListener and onClick here do nothing.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;
import android.view.View;

import com.didi.sdk.component.share.IShareViewAdapter;
import com.didi.sdk.component.share.ShareItemView;
import com.didi.sdk.component.share.ShareView;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import sdk.didi.com.sharewx.R;

@ServiceProvider(IShareViewAdapter.class)
public class WXMomentShareViewAdapter implements IShareViewAdapter {

    ShareItemView wxMomentsView;

    @Override
    public void init(ShareView shareView) {
        Context context = shareView.getContext();

        wxMomentsView = shareView.createShareItemView(R.drawable.share_btn_weixin_moments_selector,
                1, context.getString(R.string.share_weixin_circle_txt));
        wxMomentsView.setOnClickListener(shareView);
    }

    @Override
    public void setShareListener(ShareView.ShareListener listener) {

    }

    @Override
    public int getPlatform() {
        // Platform id 16 identifies this adapter; the friends adapter reports 1.
        return 16;
    }

    @Override
    public View getPlatformView() {
        return wxMomentsView;
    }

    @Override
    public void onClick(int clickID, Context context, ShareView.ShareModel shareModel) {

    }
}
