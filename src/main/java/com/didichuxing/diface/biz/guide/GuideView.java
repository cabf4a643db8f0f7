package com.didichuxing.diface.biz.guide;

import android.content.Context;

import java.util.List;

/**
 * The guide page as presenter.GuidePresenter drives it.
 */
public interface GuideView {
    Context getContext();

    void startGuide();

    void showName(String name);

    /** The check can't go on: the message, the offline appeal link and the words to highlight. */
    void showAppealMessage(String msg, String offlineLink, List<String> highlightKeys);
}
