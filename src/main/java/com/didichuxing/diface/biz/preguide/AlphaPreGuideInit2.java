/*
 * Makes the pre-guide step active: init routes the guide result through requestGuideInfo at once.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.biz.guide.M.GuideResult;

public class AlphaPreGuideInit2 extends AlphaPreGuideInit {

    public AlphaPreGuideInit2(DFPreGuideAct context) {
        super(context);
    }

    @Override
    public void init(GuideResult result) {
        requestGuideInfo(result);
    }

}
