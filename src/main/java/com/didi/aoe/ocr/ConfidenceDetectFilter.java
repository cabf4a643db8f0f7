/*
 * Rejects (returns true) detections labelled 2 whose confidence is below 0.8; other labels always
 * pass.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;

/**
 * 过滤 检测结果置信度
 */
public class ConfidenceDetectFilter extends AbsDetectFilter {

    @Override
    public boolean filter(DetectInfo in) {
        if (in.getLabel() == 2) {
            return  in.getConf() < 0.8F;
        }
        return false;
    }
}
