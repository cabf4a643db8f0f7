package com.didi.cardscan;

/**
 * The end of a bank card scan: resultCode 0 with the card number (and its expiry when read),
 * 1 when the user gave up, any other code when the scan could not run.
 */
public class CardScanResult {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    public int resultCode;
    public String cardNumber;
    public String expiryMonth;
    public String expiryYear;

    public CardScanResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
