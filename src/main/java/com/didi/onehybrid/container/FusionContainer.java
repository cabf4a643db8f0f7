package com.didi.onehybrid.container;

/**
 * The page that hosts a {@link FusionWebView} under the name some web view clients take it by;
 * the web view itself is one.
 */
public interface FusionContainer extends HybridableContainer {
}
