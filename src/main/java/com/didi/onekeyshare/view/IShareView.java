package com.didi.onekeyshare.view;

import android.content.Context;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

/**
 * The share panel as the presenter sees it: shows the channels and gives its context.
 */
public interface IShareView {
    void updateShareView(List<OneKeyShareInfo> shareList);

    Context getContext();
}
