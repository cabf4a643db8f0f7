package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import com.didichuxing.diface.utils.BaseParam;

/** The request of the capture upload: the check's session; the files go beside it. */
public class UploadCaptureParam extends BaseParam {
    public String sessionId;
}
