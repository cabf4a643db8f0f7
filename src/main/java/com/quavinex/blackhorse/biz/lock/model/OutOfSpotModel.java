package com.quavinex.blackhorse.biz.lock.model;

/**
 * Data for the return panels shown when the bike is locked outside a parking spot
 * (LockOutOfSpotView) or a dispatch fee applies (DispatchFeeReturnBikeBottomView); empty texts
 * keep the layout's own.
 */
public class OutOfSpotModel {

    public String title;

    /**
     * The server's text; fallbackMessage is shown only when it is empty.
     */
    public String message;

    public String fallbackMessage;

    public String lockTitle;

    public String positiveText;

    public String negativeText;

    /**
     * 2 and 3 are the dispatch cases the lock page tells apart.
     */
    public int dispatchType;

    /**
     * 1 when a fee is charged.
     */
    public int feeType;

    /**
     * Whether the relocation check has finished; the panel shows its loading until then.
     */
    public boolean checkFinished;

    public boolean isCheckFinished() {
        return checkFinished;
    }
}
