/*
 * The card detail contract. Its view adds a cancel-sign success callback, and its presenter
 * removes a card by card type and card index.
 */
package com.didi.sdk.global.paypal.contract;

public interface CreditCardDetailContract {

    interface IView extends CreditCardBaseContract.IView {

        void onCancelSignSuccess();

    }

    interface IPresenter {

        void removeCard(int cardType, String cardIndex);

    }
}
