/*
 * Rejects recognitions whose card number is empty or outside 13 to 19 characters, the same range
 * CardNumberBuffer keeps.
 */
package com.didi.aoe.ocr;

import android.text.TextUtils;

import com.didi.aoe.bankocr.model.RecongnitionInfo;

public class LengthRecognizeFilter extends AbsRecognizeFilter {


    @Override
    public boolean filter(RecongnitionInfo in) {
        return TextUtils.isEmpty(in.getCardNumber())
                || in.getCardNumber().length() < 13
                || in.getCardNumber().length() > 19;
    }
}
