/*
 * Builds the unlock vehicle types offered for manual code entry from the city config. Only codes
 * 1, 2 and 4 are kept, and two fixed entries are used when none of them remain.
 */
package com.quavinex.blackhorse.biz.unlock;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtils;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.home.CityConfigManager;
import com.quavinex.blackhorse.data.config.CityConfig;
import com.quavinex.blackhorse.data.unlock.CodeMessage;

import java.util.ArrayList;
import java.util.List;

public class ManualInputViewModel extends BaseViewModel {

    public List<CodeMessage> getUnlockTypes(Context context, boolean isAccountManualInputUnlockType) {
        List<CodeMessage> unlockTypes = new ArrayList<>();
        // When the account flag is set the method returns null rather than a list, before any
        // config is read.
        if (isAccountManualInputUnlockType) {
            return null;
        }
        List<CityConfig.SupportVehicleType> vehicleTypes = CityConfigManager.getInstance().getSupportVehicleTypes(context);
        if (!CollectionUtils.isEmpty(vehicleTypes)) {
            for (CityConfig.SupportVehicleType item : vehicleTypes) {
                if (item.type != 0 && !TextUtils.isEmpty(item.name)) {
                    unlockTypes.add(new CodeMessage(item.type, item.name));
                }
            }
        }

        unlockTypes = filterValidTypes(unlockTypes);
        // Fallback example: a config that offers only types 3 and 5 leaves nothing after
        // filtering, so the result is the two built-in entries with codes 1 and 4.
        if (unlockTypes.size() == 0) {
            unlockTypes.add(new CodeMessage(1, "示例脚踏车"));
            unlockTypes.add(new CodeMessage(4, "示例助力车"));
        }

        return unlockTypes;
    }

    // Keeps only types 1, 2 and 4, in that order.
    private List<CodeMessage> filterValidTypes(List<CodeMessage> original) {
        List<CodeMessage> valid = new ArrayList<>();
        if (CollectionUtils.isEmpty(original)) {
            return valid;
        }
        CodeMessage unlockType = findByType(original, 1);
        if (unlockType != null) {
            valid.add(unlockType);
        }
        unlockType = findByType(original, 2);
        if (unlockType != null) {
            valid.add(unlockType);
        }

        unlockType = findByType(original, 4);
        if (unlockType != null) {
            valid.add(unlockType);
        }

        return valid;
    }

    private CodeMessage findByType(List<CodeMessage> codeMessages, int target) {
        if (!CollectionUtils.isEmpty(codeMessages)) {
            for (CodeMessage item : codeMessages) {
                if (item.code == target) {
                    return item;
                }
            }
        }
        return null;
    }
}
