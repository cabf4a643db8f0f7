/*
 * Holds the unlock notice text as live data, which both tip presenters observe and fall back to.
 */
package com.didi.bike.components.tips;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class UnlockNoticeViewModel extends BaseViewModel {
    private BHLiveData<String> noticeData = newLiveData();

    public BHLiveData<String> getNoticeData() {
        return noticeData;
    }
}
