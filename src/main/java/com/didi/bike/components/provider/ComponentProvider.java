package com.didi.bike.components.provider;

import com.didi.bike.components.base.Component2;

/**
 * Provides a product's components, like components.providers.EbikeComponent and OfoComponent.
 */
public interface ComponentProvider extends Component2 {
}
