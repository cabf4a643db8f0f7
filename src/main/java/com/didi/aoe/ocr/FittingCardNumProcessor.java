/*
 * Smooths card numbers over frames: a number that repeats the previous frame's number is accepted
 * at once, and otherwise results come from a 9-entry voting buffer.
 */
package com.didi.aoe.ocr;

/**
 * 卡片识别拟合
 * * 多帧结果，拟合卡号
 */
public class FittingCardNumProcessor extends AbsProcessor {
    private final CardNumberBuffer mCardNumberBuffer;
    /**
     * 上次识别的卡号
     */
    private String mLastCardNum;

    public FittingCardNumProcessor() {
        mCardNumberBuffer = new CardNumberBuffer(9);

    }

    @Override
    public String process(String in) {
        // Two consecutive identical reads return immediately and reset the buffer; callers must
        // pass non-null input, which the length filter ensures.
        if (in.equals(mLastCardNum)) {
            mCardNumberBuffer.clear();
            return in;
        }
        mLastCardNum = in;
        mCardNumberBuffer.addNumber(in);
        return mCardNumberBuffer.getCardNumber();
    }


}
