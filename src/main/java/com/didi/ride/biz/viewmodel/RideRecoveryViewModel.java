/*
 * Holds two order LiveData fields, one typed for HTOrder and one for BHOrder, both created empty
 * in the constructor.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.htw.data.order.HTOrder;

public class RideRecoveryViewModel extends BaseViewModel {

    private BHLiveData<HTOrder> htOrderData;
    private BHLiveData<BHOrder> bhOrderData;

    public RideRecoveryViewModel() {
        this.htOrderData = newLiveData();
        this.bhOrderData = newLiveData();
    }
}
