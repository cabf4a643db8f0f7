package com.didi.onekeyshare.presenter;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

/**
 * What the share panel tells its presenter: the callback, the channels, a channel tap, cancel, shown.
 */
public interface ISharePresenter {
    void setCallback(ICallback callback);

    void setShareInfo(List<OneKeyShareInfo> shareList);

    List<OneKeyShareInfo> getShareInfo();

    void onClickPlatform(OneKeyShareInfo channelInfo);

    void onCancel();

    void onShow(List<OneKeyShareInfo> list);
}
