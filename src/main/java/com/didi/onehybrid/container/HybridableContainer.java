package com.didi.onehybrid.container;

/**
 * The page that hosts a {@link FusionWebView}, as the bridge modules that take it see it; the web
 * view is also the engine-independent {@link com.didi.onehybrid.api.core.IWebView}.
 */
public interface HybridableContainer extends HybridContainer {
}
