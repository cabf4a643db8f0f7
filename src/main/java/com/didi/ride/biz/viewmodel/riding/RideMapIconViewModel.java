/*
 * Empty BaseViewModel subclass that adds no state or behaviour of its own.
 */
package com.didi.ride.biz.viewmodel.riding;

import com.didi.bike.base.BaseViewModel;

public class RideMapIconViewModel extends BaseViewModel {
}
