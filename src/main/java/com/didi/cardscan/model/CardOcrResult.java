/*
 * Holds one recognized card: its captured image and card number.
 */
package com.didi.cardscan.model;

import android.graphics.Bitmap;

public class CardOcrResult {
    public Bitmap cardImage;//卡的图片
    public String cardNumber;// 卡号
}
