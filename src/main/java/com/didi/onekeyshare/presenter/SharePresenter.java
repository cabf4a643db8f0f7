/*
 * Presenter that keeps the share list in a ShareModel, mirrors it into the IShareView, and routes
 * platform clicks to ShareWrapper. On a platform click it first notifies the platform callback and
 * records a tracking event. It then hands the item and the platform-share callback to
 * ShareWrapper. Cancel and show events are only forwarded to the share callback or to tracking.
 */
package com.didi.onekeyshare.presenter;

import android.app.Activity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.model.IShareModel;
import com.didi.onekeyshare.model.ShareModel;
import com.didi.onekeyshare.track.OmegaTrack;
import com.didi.onekeyshare.view.IShareView;
import com.didi.onekeyshare.wrapper.ShareWrapper;

import java.util.List;

public class SharePresenter implements ISharePresenter {

    private ICallback.IShareCallback mShareCallback;
    private ICallback.IPlatformCallback mPlatformCallback;
    private ICallback.IPlatformShareCallback mPlatformShareCallback;
    private IShareView mShareView;
    private IShareModel mShareModel;
    private Activity mActivity;

    public SharePresenter(Activity activity, IShareView shareView) {
        mShareView = shareView;
        mShareModel = new ShareModel();
        mActivity = activity;
    }

    /**
     * One object may implement several callback interfaces, and each matching slot is filled. A
     * later call replaces only the slots its type matches and leaves the others set. Null is
     * ignored.
     */
    @Override
    public void setCallback(ICallback callback) {
        if (callback != null) {
            if (callback instanceof ICallback.IPlatformCallback) {
                mPlatformCallback = (ICallback.IPlatformCallback) callback;
            }

            if (callback instanceof ICallback.IPlatformShareCallback) {
                mPlatformShareCallback = (ICallback.IPlatformShareCallback) callback;
            }

            if (callback instanceof ICallback.IShareCallback) {
                mShareCallback = (ICallback.IShareCallback) callback;
            }
        }
    }

    @Override
    public void setShareInfo(List<OneKeyShareInfo> shareList) {
        // The same list reference goes to both the model and the view.
        mShareModel.setShareInfo(shareList);
        mShareView.updateShareView(shareList);
    }

    @Override
    public List<OneKeyShareInfo> getShareInfo() {
        return mShareModel.getShareInfo();
    }

    @Override
    public void onClickPlatform(OneKeyShareInfo channelInfo) {
        share(channelInfo);
    }

    @Override
    public void onCancel() {
        cancel();
    }

    @Override
    public void onShow(List<OneKeyShareInfo> list) {
        // Tracking of the page show is skipped for a null list or when the view has no context.
        if (list != null && mShareView.getContext() != null) {
            OmegaTrack.trackSharePagedShow(mShareView.getContext(), list);
        }
    }

    protected void share(OneKeyShareInfo channelInfo) {
        // Null items, items without a platform and UNKNOWN items are dropped here, so they trigger
        // no callback, no tracking and no share.
        if (channelInfo == null || channelInfo.platform == null || channelInfo.platform == SharePlatform.UNKNOWN) {
            return;
        }
        clickPlatform(channelInfo.platform);
        if (channelInfo == null) {
            return;
        }
        ShareWrapper.shareToPlatform(mActivity, channelInfo, mPlatformShareCallback);
    }

    private void cancel() {
        if (mShareCallback != null) {
            mShareCallback.onCancel();
        }

    }

    private void clickPlatform(SharePlatform platform) {
        if (mPlatformCallback != null) {
            mPlatformCallback.onClickPlatform(platform);
        }

        if (mShareView != null) {
            // platform.alias() is treated as a string resource id and resolved through the view's
            // context to get the tracked channel name.
            OmegaTrack.trackShareChannelClick(mShareView.getContext().getString(platform.alias()), null);
        }
    }

}
