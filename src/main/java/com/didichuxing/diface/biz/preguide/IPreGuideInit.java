package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;

/**
 * One detector plan's start of the face check: what runs once the guide info came, and which
 * bioassay page it opens.
 */
public interface IPreGuideInit {
    void init(GuideResult result);

    void toBioassayAct(DFBaseAct context, GuideResult result);
}
