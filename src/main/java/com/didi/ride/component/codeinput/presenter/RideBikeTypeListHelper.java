/*
 * Builds the ordered list of bike types offered for code input from the city config's supported
 * vehicle types. getRideBikeTypeList drops entries with type 0 or an empty name. sortBikeTypeList
 * then keeps only types 1, 2, 4 and 3, in that order. If nothing is left, a fixed list of types 1,
 * 2 and 3, with names from string resources, is returned instead.
 */
package com.didi.ride.component.codeinput.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.ride.R;
import com.didi.ride.biz.data.cityconfig.CityConfig;
import com.didi.ride.biz.manager.RideCityConfigManager;
import com.didi.ride.component.codeinput.model.RideBikeType;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RideBikeTypeListHelper {

    private final Context mContext;

    public RideBikeTypeListHelper(Context context) {
        mContext = context;
    }

    public List<RideBikeType> getRideBikeTypeList() {
        List<RideBikeType> tmpBikeTypeList = new ArrayList<>();
        List<CityConfig.SupportVehicleType> supportBikeTypeList = RideCityConfigManager.getInstance().getSupportBikeType(mContext);
        if (!CollectionUtil.isEmpty(supportBikeTypeList)) {
            for (CityConfig.SupportVehicleType supportVehicleType : supportBikeTypeList) {
                // Type 0 or a blank name can't be shown as a choice, so such entries are skipped.
                if (supportVehicleType.type != 0 && !TextUtils.isEmpty(supportVehicleType.name)) {
                  tmpBikeTypeList.add(new RideBikeType(supportVehicleType.type, supportVehicleType.name));
                }
            }
        }

        List<RideBikeType> bikeTypeList = sortBikeTypeList(tmpBikeTypeList);
        // if empty
        if (bikeTypeList.size() == 0) {
            bikeTypeList.add(new RideBikeType(1, mContext.getString(R.string.ride_code_input_name_qj)));
            bikeTypeList.add(new RideBikeType(2, mContext.getString(R.string.ride_code_input_name_blue)));
            bikeTypeList.add(new RideBikeType(3, mContext.getString(R.string.ride_code_input_name_ofo)));
        }
        return bikeTypeList;
    }

    /**
     * Returns a new list in the fixed order 1, 2, 4, 3. For example, config types [3, 5, 1] give
     * [1, 3]. Each type appears at most once, taken from its first match, so duplicates collapse.
     */
    private List<RideBikeType> sortBikeTypeList(List<RideBikeType> bikeTypeList) {
        List<RideBikeType> result = new ArrayList<>();
        if (CollectionUtil.isEmpty(bikeTypeList)) {
            return result;
        }

        RideBikeType bikeType = findBikeType(bikeTypeList, 1);
        if (bikeType != null) {
            result.add(bikeType);
        }

        bikeType = findBikeType(bikeTypeList, 2);
        if (bikeType != null) {
            result.add(bikeType);
        }

        bikeType = findBikeType(bikeTypeList, 4);
        if (bikeType != null) {
            result.add(bikeType);
        }

        bikeType = findBikeType(bikeTypeList, 3);
        if (bikeType != null) {
            result.add(bikeType);
        }
        return result;
    }

    /**
     * Linear scan that returns the first element with the given type, or null when the type is
     * absent or the list is empty.
     */
    private RideBikeType findBikeType(List<RideBikeType> bikeTypeList, int type) {
        if (!CollectionUtil.isEmpty(bikeTypeList)) {
            for (RideBikeType bikeType : bikeTypeList) {
                if (bikeType.type == type) {
                    return bikeType;
                }
            }
        }

        return null;
    }
}
