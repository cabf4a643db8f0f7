package com.didichuxing.diface.biz.guide;

import android.content.Context;

import java.util.List;

/**
 * The guide page as P.GuidePresenter drives it.
 */
public interface IGuideView {
    Context getVContext();

    void onStartBioassay();

    /** The guide info came: the user's name to show. */
    void onFetchGuideInfoSuccess(String name);

    /** The check can't go on: the message, the offline appeal link and the words to highlight. */
    void onAppealFailed(String msg, String offlineLink, List<String> highlightKeys);
}
