/*
 * Presenter that keeps the latest guide result and turns its status code into calls on the guide
 * view. A GuideHelper is built once from the view's context at construction.
 */
package com.didichuxing.diface.biz.guide.P;

import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.IGuideView;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.MVP.BasePresenter;

import java.util.List;

public class GuidePresenter extends BasePresenter<IGuideView> {

    /**
     * Null until processGuideResult runs. It is assigned before the code is checked, so it is kept
     * even when no branch matches.
     */
    private GuideResult guideResult;

    private final GuideHelper guideHelper;

    public GuidePresenter(IGuideView view) {
        super(view);
        this.guideHelper = new GuideHelper(view.getVContext());
    }

    public void startBioassay() {
        getView().onStartBioassay();
    }

    public GuideResult getGuideResult() {
        return guideResult;
    }

    public GuideHelper getGuideHelper() {
        return guideHelper;
    }

    /**
     * Code 100000 sends the user name to the view. Code 100006 reports the appeal message, offline
     * link and highlight keys, then sends the appeal name in place of a user name. Any other code
     * only stores the result.
     */
    public void processGuideResult(GuideResult gResult) {
        guideResult = gResult;
        int code = gResult.data.code;
        String msg = guideResult.data.message;
        GuideResult.Result result = guideResult.data.result;

        if (code == 100000) {
            List<String> flipCameraType = result.flipCameraType;
            String username = result.user_name;
            getView().onFetchGuideInfoSuccess(username);
        } else if (code == 100006) {
            GuideResult.Result.AppealInfo appealInfo = guideResult.data.result.getAppealInfo();
            getView().onAppealFailed(msg, appealInfo.offlineLink, result.highlightKeys);
            getView().onFetchGuideInfoSuccess(appealInfo.name);
        }
    }

}
