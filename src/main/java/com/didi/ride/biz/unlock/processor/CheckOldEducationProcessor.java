/*
 * Unlock-chain step that shows the htw_education view with region and parking education configs
 * before the unlock. It skips the view and continues the chain when the data bundle or combined
 * result is missing. It also continues when the feature's count limit is zero or below, when the
 * stored show count has reached that limit, or when no config applies. When the view is shown, its
 * bundle also says whether insurance should be shown and carries the lock type.
 */
package com.didi.ride.biz.unlock.processor;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.BikeUnlockEducationFeature;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cityconfig.HTWCityConfigManager;
import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;
import com.didi.bike.htw.data.cityconfig.ParkingPortModel;
import com.didi.bike.htw.data.cityconfig.RegionInfoModel;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

import java.util.ArrayList;

public class CheckOldEducationProcessor extends RideAbsUnlockProcessor {

    public CheckOldEducationProcessor(@NonNull RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        Bundle data = getData();
        if (data == null) {
            doNext(getData());
            return;
        }
        RideReadyUnlockResp unlockResponse = (RideReadyUnlockResp) data.getSerializable("key_unlock_combined_data");
        if (unlockResponse == null) {
            doNext(getData());
            return;
        }

        // The returned bundle is the chain's own data bundle, so the extras written below also
        // stay in the data that later steps receive.
        Bundle confirmData = needConfirmEducation(mUnlockHandler.appContext);
        if (confirmData != null) {
            confirmData.putBoolean("key_unlock_show_insurance", BikeCertManager.getInstance().showInsurance(mUnlockHandler.appContext));
            confirmData.putInt("key_unlock_lock_type", unlockResponse.lockType);
            mUnlockHandler.showView("htw_education", confirmData);
        } else {
            doNext(getData());
        }
    }

    @Override
    public int getId() {
        return 13;
    }

    private Bundle needConfirmEducation(Context mContext) {
        BikeUnlockEducationFeature unlockEducationFeature = BikeApollo.getFeature(BikeUnlockEducationFeature.class);
        int maxCount = unlockEducationFeature.getEducationCountLimit();
        if (maxCount <= 0) {
            return null;
        }
        // The show count is only read here. For example, with a limit of 3 and a stored count of
        // 3, no education is shown.
        int nowCount = AmmoxTechService.getStorageService().getInt("key_unlock_show_education", 0);
        if (nowCount >= maxCount) {
            return null;
        }

        // Configs are gathered in a fixed order: region, then no-parking, then parking spot. Each
        // is added only when its show flag is set and its detail config exists.
        ArrayList<HTWEducationConfig> configs = new ArrayList<>();
        RegionInfoModel regionInfoModel = HTWCityConfigManager.getInstance().getRegionInfo(mContext);
        if (regionInfoModel != null) {
            if (regionInfoModel.regionEducationShowDialog) {
                if (regionInfoModel.educationDetailsConfig != null) {
                    configs.add(regionInfoModel.educationDetailsConfig);
                }
            }
        }

        ParkingPortModel parkingPortModel = HTWCityConfigManager.getInstance().getParkingPortInfo(mContext);
        if (parkingPortModel != null) {
            if (parkingPortModel.noParkingEducationShowDialog) {
                if (parkingPortModel.noParkingEducationDetailConfig != null) {
                    configs.add(parkingPortModel.noParkingEducationDetailConfig);
                }
            }
            if (parkingPortModel.parkSpotEducationShowDialog) {
                if (parkingPortModel.parkSpotEducationDetailConfig != null) {
                    configs.add(parkingPortModel.parkSpotEducationDetailConfig);
                }
            }
        }
        if (configs.size() > 0) {
            // The list is stored in the shared data bundle under key_edycation_data, and that same
            // bundle is returned.
            getData().putSerializable("key_edycation_data", configs);
            return getData();
        }
        return null;
    }
}
