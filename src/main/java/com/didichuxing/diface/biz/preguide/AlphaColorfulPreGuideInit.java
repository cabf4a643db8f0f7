/*
 * Keeps the AlphaPreGuideInit2 init and guide-info routing, but opens the bioassay step through
 * DiFaceColorfulActivity.start with the activity and guide result.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self.DiFaceColorfulActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;

public class AlphaColorfulPreGuideInit extends AlphaPreGuideInit2 {

    public AlphaColorfulPreGuideInit(DFPreGuideAct context) {
        super(context);
    }

    @Override
    public void toBioassayAct(DFBaseAct context, GuideResult result) {
        DiFaceColorfulActivity.start(context, result);
    }

}
