/*
 * In-memory IShareModel that keeps the share list reference exactly as given, without copying, so
 * later changes to the caller's list show through.
 */
package com.didi.onekeyshare.model;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

public class ShareModel implements IShareModel {

    private List<OneKeyShareInfo> mShareList;

    @Override
    public void setShareInfo(List<OneKeyShareInfo> shareList) {
        mShareList = shareList;
    }

    @Override
    public List<OneKeyShareInfo> getShareInfo(){
        return mShareList;
    }
}
