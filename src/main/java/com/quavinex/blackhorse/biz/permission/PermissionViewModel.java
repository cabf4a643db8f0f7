/*
 * Holds two LiveData channels for a permission flow: the check request and its result. Both are
 * made by the base class factory and returned as mutable holders, so callers can post to them and
 * observe them.
 */
package com.quavinex.blackhorse.biz.permission;

import android.arch.lifecycle.MutableLiveData;

import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.data.permission.PermissionCheckInfo;
import com.quavinex.blackhorse.data.permission.PermissionResult;

public class PermissionViewModel extends BaseViewModel {

	private MutableLiveData<PermissionCheckInfo> checkInfoLiveData = createLiveData();
	private MutableLiveData<PermissionResult> resultLiveData = createLiveData();

    public MutableLiveData<PermissionCheckInfo> getCheckInfoLiveData() {
        return checkInfoLiveData;
    }

    public MutableLiveData<PermissionResult> getResultLiveData() {
        return resultLiveData;
    }
}
