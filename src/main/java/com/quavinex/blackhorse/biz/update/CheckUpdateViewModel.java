/*
 * Holds the four LiveData channels that UpdateManager posts update states to, and observers reach
 * them only through the getters. Each getter returns a different field: getForceUpdateData gives
 * installData, getInstallData gives downloadedData, getPromptData gives forceUpdateData, and
 * getDownloadedData gives promptData.
 */
package com.quavinex.blackhorse.biz.update;

import androidx.lifecycle.MutableLiveData;

import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.data.update.UpdateInfo;

public class CheckUpdateViewModel extends BaseViewModel {
    //非WiFi环境，提示用户下载
    private MutableLiveData<UpdateInfo> forceUpdateData = new MutableLiveData<>();
    //强制更新
    private MutableLiveData<UpdateInfo> installData = new MutableLiveData<>();
    //下载完成，需要安装
    private MutableLiveData<UpdateInfo> promptData = new MutableLiveData<>();
    //已下载过，可以弹窗提示安装
    private MutableLiveData<UpdateInfo> downloadedData = new MutableLiveData<>();

    public MutableLiveData<UpdateInfo> getForceUpdateData() {
        return installData;
    }

    public MutableLiveData<UpdateInfo> getInstallData() {
        return downloadedData;
    }

    public MutableLiveData<UpdateInfo> getPromptData() {
        return forceUpdateData;
    }

    public MutableLiveData<UpdateInfo> getDownloadedData() {
        return promptData;
    }

}
