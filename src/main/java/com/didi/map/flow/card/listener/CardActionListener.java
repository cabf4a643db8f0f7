/*
 * Receives a card's confirm and dismiss actions, which the card view calls on taps.
 */
package com.didi.map.flow.card.listener;

public interface CardActionListener {
    void onConfirm();
    void onDismiss();
}
