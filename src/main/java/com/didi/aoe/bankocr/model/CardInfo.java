package com.didi.aoe.bankocr.model;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;

import java.io.Serializable;

/**
 * What one frame gave for a bank card: the boxes found (card, number, expiry date), the text read
 * and, when kept for upload, the image's path. The result code is the sum of the steps that
 * succeeded (1 card, 2 number box, 4 date box, 8 number read, 16 date read).
 */
public class CardInfo implements Serializable {

    private DetectInfo detectCard;

    private DetectInfo detectCardNum;

    private DetectInfo detectValidDate;

    private RecongnitionInfo recongnitionInfo;

    private String imageUri;

    private int flag;

    public DetectInfo getDetectCard() {
        return detectCard;
    }

    public void setDetectCard(DetectInfo detectCard) {
        this.detectCard = detectCard;
    }

    public DetectInfo getDetectCardNum() {
        return detectCardNum;
    }

    public void setDetectCardNum(DetectInfo detectCardNum) {
        this.detectCardNum = detectCardNum;
    }

    public DetectInfo getDetectValidDate() {
        return detectValidDate;
    }

    public void setDetectValidDate(DetectInfo detectValidDate) {
        this.detectValidDate = detectValidDate;
    }

    public RecongnitionInfo getRecongnitionInfo() {
        return recongnitionInfo;
    }

    public void setRecongnitionInfo(RecongnitionInfo recongnitionInfo) {
        this.recongnitionInfo = recongnitionInfo;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /** Marks a step as done. */
    public void appendFlag(int step) {
        flag |= step;
    }

    public int getResultCode() {
        return flag;
    }
}
