/*
 * Holds two live values for permission handling: a DataHolder2 for permission state and a
 * PermissionStatus for permission requests. Both are made by the base class's newLiveData factory
 * and handed out as is by the getters.
 */
package com.didi.bike.htw.biz.permission;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.components.permission.model.PermissionStatus;
import com.didi.bike.htw.data.common.DataHolder2;

public class PermissionViewModel extends BaseViewModel {
    private BHLiveData<DataHolder2> permissionStateLiveData = newLiveData();
    private BHLiveData<PermissionStatus> permissionRequestLiveData = newLiveData();

    public BHLiveData<DataHolder2> getPermissionStateLiveData() {
        return permissionStateLiveData;
    }

    public BHLiveData<PermissionStatus> getPermissionRequestLiveData() {
        return permissionRequestLiveData;
    }
}
