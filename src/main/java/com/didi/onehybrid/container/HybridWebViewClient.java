package com.didi.onehybrid.container;

/**
 * The name under which older pages make the web view client of a {@link HybridContainer}: it is
 * {@link FusionWebViewClient}.
 */
public class HybridWebViewClient extends FusionWebViewClient {

    public HybridWebViewClient(HybridContainer container) {
        super(container);
    }
}
