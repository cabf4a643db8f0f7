/*
 * Presenter for the guide screen: it builds a GuideService from the view's context, asks the view
 * to start the guide, and turns a GuideResult into view calls. handleResult stores the result, so
 * getGuideResult returns the last one handled, then branches on the response code to update the
 * view.
 */
package com.didichuxing.diface.biz.guide.presenter;

import com.didichuxing.diface.biz.guide.GuideService;
import com.didichuxing.diface.biz.guide.GuideView;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.MVP.BasePresenter;

import java.util.List;

/**
 * 引导页presenter
 */
public class GuidePresenter extends BasePresenter<GuideView> {

    private GuideResult guideResult;
    private final GuideService guideService;

    public GuidePresenter(GuideView mvpView) {
        super(mvpView);
        guideService = new GuideService(mvpView.getContext());
    }

    public void start() {
        getView().startGuide();
    }

    public GuideResult getGuideResult() {
        return guideResult;
    }

    public GuideService getGuideService() {
        return guideService;
    }

    public void handleResult(GuideResult guideResult) {
        this.guideResult = guideResult;
        int code = this.guideResult.data.code;
        String msg = this.guideResult.data.message;
        GuideResult.Result result = this.guideResult.data.result;

        // Code 100000 shows the user name, and 100006 shows the appeal message, offline link and
        // highlight keys, then the appeal name; any other code only stores the result.
        if (code == 100000) {
            List<String> flipCameraType = result.flipCameraType;
            String user_name = result.user_name;
            getView().showName(user_name);
        } else if (code == 100006) {
            GuideResult.Result.AppealInfo info = this.guideResult.data.result.getAppealInfo();
            String offlineLink = info.offlineLink;
            getView().showAppealMessage(msg, offlineLink, result.highlightKeys);
            getView().showName(info.name);
        }

    }
}
