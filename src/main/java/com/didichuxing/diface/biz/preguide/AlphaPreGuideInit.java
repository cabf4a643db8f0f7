/*
 * Base pre-guide step with no license check. Here init does nothing. Subclasses such as
 * AlphaPreGuideInit2 call requestGuideInfo, which routes the guide result to the guide, bioassay
 * or appeal screen through the pre-guide activity.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self.DiFaceBioassayActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;

public class AlphaPreGuideInit implements IPreGuideInit {

    private final DFPreGuideAct context;

    public AlphaPreGuideInit(DFPreGuideAct context) {
        this.context = context;
    }

    @Override
    public void init(GuideResult result) {
    }

    protected void requestGuideInfo(GuideResult result) {
        GuideResult.Result innerResult = result.data.result;
        String msg = result.data.message;
        int code = result.data.code;
        // The guide page flag wins over the code. Without it, only code 100000 opens bioassay and
        // every other code opens the appeal result.
        if (innerResult.show_guide_page) {
            context.toGuideAct(result);
        } else if (code == 100000) {
            context.toBioassayAct(result);
        } else {
            context.toAppealResultAct(3, msg,
                    innerResult.getAppealInfo().offlineLink, innerResult.highlightKeys);
        }
    }

    @Override
    public void toBioassayAct(DFBaseAct context, GuideResult result) {
        DiFaceBioassayActivity.start(context, result);
    }

}
