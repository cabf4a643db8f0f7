/*
 * Bundles a card title with the listener for its actions; only the listener can be read back.
 */
package com.didi.map.flow.card.listener;

public class MapFlowInputConfig {
    private String title;
    private CardActionListener listener;

    public MapFlowInputConfig(String title, CardActionListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public CardActionListener getListener() {
        return listener;
    }
}
