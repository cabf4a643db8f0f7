package com.didi.bike.components.provider.impl;

import com.didi.bike.components.base.AbstractComponent;
import com.didi.bike.components.provider.ComponentProvider;

/**
 * The registered ComponentProvider.
 */
public class ComponentProviderImpl extends AbstractComponent implements ComponentProvider {
}
