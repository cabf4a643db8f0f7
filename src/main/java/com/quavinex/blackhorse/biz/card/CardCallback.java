/*
 * Interface that CardManager uses to report whether a card data load succeeded or failed.
 */
package com.quavinex.blackhorse.biz.card;

public interface CardCallback {

    void onSuccess();

    void onFailure();
}
