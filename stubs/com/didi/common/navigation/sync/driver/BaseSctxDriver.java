// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.sync.driver;

import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;

/**
 * Base of the vendors' driver-side shared-route adapters (the Tencent one extends it);
 * {@link com.didi.common.navigation.SctxDelegateFactory} casts the adapter it loads to
 * {@link ISctxDriverDelegate}, which this base implements.
 */
public abstract class BaseSctxDriver implements ISctxDriverDelegate {
}
