package com.didichuxing.diface.biz.bioassay.self.record.upload;

import com.didichuxing.diface.utils.BaseParam;

import java.io.File;

/**
 * The request of the recorded-video upload: the check's session and the kind of video. The video
 * file itself is not part of the JSON: it goes, encrypted, as its own body part.
 */
public class AlphaVideoParams extends BaseParam {
    public String sessionId;
    public String collectVideoType;
    public transient File video;
}
