/*
 * Builds the list of code types a user can pick from the city's supported vehicle types.
 * buildOptions keeps entries that have a nonzero type and a non-empty name. It then runs them
 * through orderOptions, which both sorts and filters the list. If nothing is left, it falls back
 * to three built-in options with types 1, 2 and 3.
 */
package com.didi.ride.component.codeinput.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.ride.R;
import com.didi.ride.biz.data.config.HomeConfig;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.component.codeinput.model.CodeOption;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户在选择锁码时，可用的二维码类型
 *
 */
public class CodeOptionProvider {

    private final Context context;

    public CodeOptionProvider(Context context) {
        this.context = context;
    }

    public List<CodeOption> buildOptions() {
        List<CodeOption> codes = new ArrayList<>();

        List<HomeConfig.VehicleType> vehicleTypes = CityConfigManager.getInstance().getSupportVehicleTypes(context);
        if (!CollectionUtils.isEmpty(vehicleTypes)) {
            for (HomeConfig.VehicleType type : vehicleTypes) {
                // Entries with type 0 or an empty name are dropped here, before ordering.
                if (type.type != 0 && !TextUtils.isEmpty(type.name)) {
                    codes.add(new CodeOption(type.type, type.name));
                }
            }
        }

        // Ordering also filters, keeping only types 1, 2, 4 and 3. If the config lists only type
        // 5, the list ends up empty and the defaults below are used.
        codes = orderOptions(codes);

        // 没有可用配置时使用默认的三种类型
        if (codes.size() == 0) {
            codes.add(new CodeOption(1, context.getString(R.string.ride_code_input_name_qj)));
            codes.add(new CodeOption(2, context.getString(R.string.ride_code_input_name_blue)));
            codes.add(new CodeOption(3, context.getString(R.string.ride_code_input_name_ofo)));
        }

        return codes;
    }

    // 按类型 1、2、4、3 的顺序排列
    private List<CodeOption> orderOptions(List<CodeOption> options) {
        // Always returns a new list, never null; an empty or null input gives an empty list.
        List<CodeOption> orderedOptions = new ArrayList<>();
        if (CollectionUtils.isEmpty(options)) {
            return orderedOptions;
        }

        CodeOption option;
        option = findByType(options, 1);
        if (option != null) {
            orderedOptions.add(option);
        }
        option = findByType(options, 2);
        if (option != null) {
            orderedOptions.add(option);
        }
        option = findByType(options, 4);
        if (option != null) {
            orderedOptions.add(option);
        }
        option = findByType(options, 3);
        if (option != null) {
            orderedOptions.add(option);
        }
        return orderedOptions;
    }

    /**
     * Linear scan that returns the first option with the given type, or null. If the config lists
     * type 2 twice, only the earlier entry reaches the ordered list.
     */
    private CodeOption findByType(List<CodeOption> options, int type) {
        if (!CollectionUtils.isEmpty(options)) {
            for (CodeOption codeOption : options) {
                if (codeOption.type == type) {
                    return codeOption;
                }
            }
        }
        return null;
    }
}
