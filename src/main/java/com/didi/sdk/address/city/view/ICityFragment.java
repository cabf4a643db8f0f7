/*
 * View contract that hands the chosen city back to its caller.
 */
package com.didi.sdk.address.city.view;

import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.fastframe.view.IView;

public interface ICityFragment extends IView {

    void setResultBack(City city);

}
