/*
 * Drives the settings actions: logout, a passport-password flag read from storage, and an app
 * update check. logout sends a KopClient request and then, without waiting for it, refreshes the
 * LoginService token. It also drops two cache entries, clears certification info and broadcasts a
 * local logout intent. checkUpdate publishes an UpdateInfo only when the server reports a higher
 * version code, and null otherwise.
 */
package com.quavinex.blackhorse.biz.sidemenu;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.cache.CacheService;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.DeviceInfoUtils;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.sidemenu.LogoutReq;
import com.quavinex.blackhorse.data.sidemenu.LogoutRsp;
import com.quavinex.blackhorse.data.update.UpdateInfo;
import com.quavinex.blackhorse.data.update.UpdateReq;

public class SettingViewModel extends BaseViewModel {

    /**
     * Holds the newer UpdateInfo, or null after a failed check or one with no higher version; the
     * getter exposes it as mutable.
     */
    private MutableLiveData<UpdateInfo> updateInfoLiveData = createLiveData();

    public MutableLiveData<UpdateInfo> getUpdateInfoLiveData() {
        return updateInfoLiveData;
    }

    public void logout(Context context) {
        LogoutReq req = new LogoutReq();
        KopClient.getInstance().send(req, new KopCallback<LogoutRsp>() {
            @Override
            public void onSuccess(LogoutRsp logoutRsp) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
        // Runs as soon as send returns, so the local logout takes place whether or not the server
        // request succeeds.
        clearAccount(context);
        clearLocalCache(context);
    }

    private void clearAccount(Context context) {
        ServiceManager.getInstance()
                .getService(context, LoginService.class)
                .refreshToken();
    }

    /**
     * Removes the riding info that SideMenuViewModel caches under key_riding_info. The broadcast
     * goes out last, after the local state is cleared.
     */
    private void clearLocalCache(Context context) {
        CacheService storageService = ServiceManager.getInstance().
                getService(context, CacheService.class);
        storageService.remove("key_riding_info");
        storageService.remove("key_cached_marketing_home_popup_window_activity");
        CertManager.getInstance().clearCertInfo(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(IntentFactory.logoutIntent);
    }

    /**
     * Depends only on whether the key exists, not on its stored value; a missing StorageService
     * gives false.
     */
    public boolean isPassportPasswordShown(Context context){
        StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);
        if (service == null) {
            return false;
        }
        if(service.hasKey("hm_show_passport_password"))
            return true;
        return false;
    }

    public void checkUpdate(final Context context) {
        UpdateReq req = new UpdateReq();
        req.channel = "";
        req.versionCode = DeviceInfoUtils.getSafeNumber(context);
        KopClient.getInstance().send(req, new KopCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                // Compares against the installed number again when the response arrives: a server
                // value of 120 against a local 118 posts the info, while 118 or lower posts null.
                if (updateInfo != null &&
                        updateInfo.versionCode > DeviceInfoUtils.getSafeNumber(context)) {
                    updateInfoLiveData.postValue(updateInfo);
                } else {
                    updateInfoLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                updateInfoLiveData.postValue(null);
            }
        });
    }
}
