package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.model.VisionImage;

/**
 * What a bank card scan hands to its listener: the state (recognised or timed out, see
 * BankcardScanner's STATE_ values) and, when recognised, the card number, expiry date, the
 * frame with the best card and where the number and date were found on it.
 */
public class BankcardInfo {

    private int state;

    private String cardNumber;

    private String expiryDate;

    private VisionImage image;

    private DetectInfo cardNumberDetectInfo;

    private DetectInfo cardExpiryDateDetectInfo;

    private String imageUri;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public VisionImage getImage() {
        return image;
    }

    public void setImage(VisionImage image) {
        this.image = image;
    }

    public DetectInfo getCardNumberDetectInfo() {
        return cardNumberDetectInfo;
    }

    public void setCardNumberDetectInfo(DetectInfo cardNumberDetectInfo) {
        this.cardNumberDetectInfo = cardNumberDetectInfo;
    }

    public DetectInfo getCardExpiryDateDetectInfo() {
        return cardExpiryDateDetectInfo;
    }

    public void setCardExpiryDateDetectInfo(DetectInfo cardExpiryDateDetectInfo) {
        this.cardExpiryDateDetectInfo = cardExpiryDateDetectInfo;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
