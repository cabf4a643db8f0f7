/*
 * Holds the combined result of one group detection; setters are package-private, so only code in
 * this package fills it. qr4cRet and qridRet stay -1 when no detection produced a value, either
 * because no code was located or because that model returned nothing. uploadPic and aoeTrackKey
 * are filled from the experiment helper for each frame.
 */
package com.didi.aoe.qrcode;

/**
 * 多模型识别结果
 */
public final class GroupOutputData {
    private int qr4cRet = -1;
    private int qridRet = -1;

    private int uploadPic;
    private String aoeTrackKey;

    private boolean hasQrcode;

    /**
     * hasQrcode records whether the location step found a box of valid size.
     */
    GroupOutputData(boolean hasQrcode) {
        this.hasQrcode = hasQrcode;
    }

    /**
     * qr4c 模型返回结果
     */
    public int getQr4cRet() {
        return qr4cRet;
    }

    void setQr4cRet(int qr4cRet) {
        this.qr4cRet = qr4cRet;
    }

    /**
     * QRID 模型返回结果
     */
    public int getQridRet() {
        return qridRet;
    }

    void setQridRet(int qridRet) {
        this.qridRet = qridRet;
    }

    /**
     * 图片是否上传
     */
    public int getUploadPic() {
        return uploadPic;
    }

    void setUploadPic(int uploadPic) {
        this.uploadPic = uploadPic;
    }

    public String getAoeTrackKey() {
        return aoeTrackKey;
    }

    void setAoeTrackKey(String aoeTrackKey) {
        this.aoeTrackKey = aoeTrackKey;
    }

    public boolean isHasQrcode() {
        return hasQrcode;
    }

    public void setHasQrcode(boolean hasQrcode) {
        this.hasQrcode = hasQrcode;
    }

    @Override
    public String toString() {
        return "GroupOutputData{" +
                "hasQrcode=" + hasQrcode +
                ", qr4cRet=" + qr4cRet +
                ", qridRet=" + qridRet +
                ", uploadPic=" + uploadPic +
                ", aoeTrackKey='" + aoeTrackKey + '\'' +
                '}';
    }
}
