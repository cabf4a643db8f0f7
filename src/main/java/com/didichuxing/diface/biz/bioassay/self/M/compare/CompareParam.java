package com.didichuxing.diface.biz.bioassay.self.M.compare;

import com.didichuxing.diface.utils.BaseParam;

/** The request of the face compare: the check's session; the images go beside it. */
public class CompareParam extends BaseParam {
    public String sessionId;
}
