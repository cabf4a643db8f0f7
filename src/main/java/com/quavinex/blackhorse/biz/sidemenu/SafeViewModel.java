/*
 * Reads the security-center list stored as a JSON string in StorageService and converts it with
 * JsonUtils.fromJson into SecurityCenterItems. A null or empty string returns null without any
 * parsing, so callers treat null as no items.
 */
package com.quavinex.blackhorse.biz.sidemenu;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.utils.JsonUtils;

public class SafeViewModel extends BaseViewModel {

    public SecurityCenterItems getSecurityCenterItems(Context context) {
        String itemJsonString = ServiceManager.getInstance().getService(context, StorageService.class).getString("hm_security_center_items", "itemJsonString");
        SecurityCenterItems items = null;
        if (!TextUtils.isEmpty(itemJsonString)) {
            items = JsonUtils.fromJson(itemJsonString, SecurityCenterItems.class);
        }
        return items;
    }
}
