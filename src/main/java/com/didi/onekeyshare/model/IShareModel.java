package com.didi.onekeyshare.model;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

/**
 * The share panel's data: the channels it offers.
 */
public interface IShareModel {
    void setShareInfo(List<OneKeyShareInfo> shareList);

    List<OneKeyShareInfo> getShareInfo();
}
