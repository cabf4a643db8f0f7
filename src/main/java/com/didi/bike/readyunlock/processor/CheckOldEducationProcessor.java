/*
 * Collects the region, no-parking and parking-spot education dialogs that the city config marks
 * for display. If any exist, it sends them to "htw_education" together with whether insurance
 * should be shown and the lock type. With nothing to show, or with no bundle or ready-unlock
 * response, the step proceeds. The list and extra values are written into the chain's own bundle,
 * so later steps see them as well.
 */
package com.didi.bike.readyunlock.processor;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.data.cityconfig.HTWCityConfigManager;
import com.didi.bike.htw.data.cityconfig.ParkingPortModel;
import com.didi.bike.htw.data.cityconfig.RegionInfoModel;
import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.data.RideReadyUnlockResp;
import com.didi.bike.htw.data.cert.CertManager;

import java.util.ArrayList;

public class CheckOldEducationProcessor extends RideAbsUnlockProcessor {

    public CheckOldEducationProcessor(RideAbsUnlockHandler processorHandler) {
        super(processorHandler);
    }

    @Override
    public void start() {
        Bundle bundle = getBundle();
        if (bundle == null) {
            proceed(getBundle());
            return;
        }

        RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) bundle.getSerializable("key_unlock_combined_data");

        if (readyUnlockResp == null) {
            proceed(getBundle());
            return;
        }

        // A non-null result is the chain's own bundle from getBundle, not a copy, so the insurance
        // flag and lock type added below stay in it.
        Bundle eduBundle = getEducationBundle(handler.context);
        if (eduBundle != null) {
            boolean hasInsurance = CertManager.getInstance().shouldShowInsurance(handler.context);
            // 根据保险签署状态判断是否展示保险
            eduBundle.putBoolean("key_unlock_show_insurance", hasInsurance);
            eduBundle.putInt("key_unlock_lock_type", readyUnlockResp.lockType);

            // This step does not call proceed after navigating to the education page.
            handler.navigate("htw_education", eduBundle);
        } else {
            proceed(getBundle());
        }
    }

    /**
     * 收集需要展示的教育弹窗数据
     *
     * @return 如果没有任何需要展示的教育页面，返回null
     */
    private Bundle getEducationBundle(Context context) {
        // Entries are added in a fixed order: region, then no-parking, then parking spot. Each
        // entry needs both its show flag and a non-null config. For example, a region with
        // regionEducationShowDialog true but a null config adds nothing.
        ArrayList educationWindows = new ArrayList<>();
        RegionInfoModel regionInfoModel = HTWCityConfigManager.getInstance().getRegionInfo(context);
        if (regionInfoModel != null && regionInfoModel.regionEducationShowDialog && regionInfoModel.educationDetailsConfig != null) {
            educationWindows.add(regionInfoModel.educationDetailsConfig);
        }

        ParkingPortModel parkingPortModel = HTWCityConfigManager.getInstance().getParkingPortInfo(context);
        if (parkingPortModel != null) {
            if (parkingPortModel.noParkingEducationShowDialog && parkingPortModel.noParkingEducationDetailConfig != null) {
                educationWindows.add(parkingPortModel.noParkingEducationDetailConfig);
            }

            if (parkingPortModel.parkSpotEducationShowDialog && parkingPortModel.parkSpotEducationDetailConfig != null) {
                educationWindows.add(parkingPortModel.parkSpotEducationDetailConfig);
            }
        }

        // Returning null on an empty list lets start tell "nothing to show" apart from a filled
        // bundle.
        if (educationWindows.size() > 0) {
            // The list is stored under "key_edycation_data", exactly as spelled, and readers must
            // use the same key.
            getBundle().putSerializable("key_edycation_data", educationWindows);
            return getBundle();
        } else {
            return null;
        }
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getStepCode() {
        return 13;
    }
}
