/*
 * Empty view contract for the city activity; it adds nothing to BaseView.
 */
package com.didi.sdk.address.city.view;

import com.didi.sdk.fastframe.view.BaseView;

public interface CityActivityView extends BaseView {
}
