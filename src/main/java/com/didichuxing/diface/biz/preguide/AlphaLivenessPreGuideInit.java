/*
 * Same flow as AlphaPreGuideInit2, except that the bioassay step is opened through
 * DiFaceSelfLivenessActivity.start with the current activity and the guide result.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self_liveness.DiFaceSelfLivenessActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;

public class AlphaLivenessPreGuideInit extends AlphaPreGuideInit2 {

    public AlphaLivenessPreGuideInit(DFPreGuideAct context) {
        super(context);
    }

    @Override
    public void toBioassayAct(DFBaseAct context, GuideResult result) {
        DiFaceSelfLivenessActivity.start(context, result);
    }

}
