/*
 * Mutable carrier passed along a TaskChain: the caller supplies config and binarized image, the
 * detect stage stores its candidate finder results, the decode stage stores decoded content, and
 * the chain stamps taskType with the stage that produced it.
 */
package com.didi.dqr.task.base;

import com.google.zxing.BinaryBitmap;
import com.didi.dqr.DqrConfig;
import com.google.zxing.LuminanceSource;
import com.didi.dqr.common.DecoderResult;
import com.didi.dqr.common.DetectorResults;

public class TaskResult {
    /**
     * Protected, so TaskChain in the same package assigns it directly; no setter exists.
     */
    protected DqrTaskType taskType;
    private DqrConfig config;
    private BinaryBitmap image;
    private LuminanceSource extraInfo;

    private DetectorResults result;
    private DecoderResult content;

    public BinaryBitmap getImage() {
        return image;
    }

    public void setImage(BinaryBitmap image) {
        this.image = image;
    }

    public DetectorResults getResult() {
        return result;
    }

    public void setResult(DetectorResults result) {
        this.result = result;
    }

    public DecoderResult getContent() {
        return content;
    }

    public void setContent(DecoderResult content) {
        this.content = content;
    }

    public DqrConfig getConfig() {
        return config;
    }

    public void setConfig(DqrConfig config) {
        this.config = config;
    }

    public void setExtraInfo(LuminanceSource extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Content whose text is empty counts as none, so TaskChain keeps running further stages.
     */
    public boolean hasContent() {
        return content != null && !isEmpty(content.getText());
    }

    public static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }
}
