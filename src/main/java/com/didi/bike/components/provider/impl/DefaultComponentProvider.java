package com.didi.bike.components.provider.impl;

import com.didi.bike.components.base.AbstractComponent;
import com.didi.bike.components.provider.ComponentProvider;

/**
 * The fallback ComponentProvider, registered before ComponentProviderImpl.
 */
public class DefaultComponentProvider extends AbstractComponent implements ComponentProvider {
}
