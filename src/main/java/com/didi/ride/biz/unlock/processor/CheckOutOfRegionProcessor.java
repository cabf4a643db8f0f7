/*
 * Unlock-chain step that interrupts the unlock with a common_error window when the combined
 * ready-unlock result marks the ride as out of region (status 1). Missing data, a missing result
 * or section, or any other status lets the chain continue unchanged. Before interrupting, it fills
 * an empty title or content with default strings and sets window id 24 and a confirm label. It
 * then sends a trace event after the window is requested.
 */
package com.didi.ride.biz.unlock.processor;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.data.unlock.HTWReadyUnlockResult;
import com.didi.ride.R;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public class CheckOutOfRegionProcessor extends RideAbsUnlockProcessor {
    private static final String TAG = "CheckOutOfRegionProcessor";

    public CheckOutOfRegionProcessor(@NonNull RideAbsUnlockHandler unlockHandler) {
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
        HTWReadyUnlockResult unlockResult = (HTWReadyUnlockResult) data.getSerializable("key_unlock_combined_data");
        if (unlockResult == null || unlockResult.outRegionRide == null || unlockResult.outRegionRide.status != 1) {
            doNext(getData());
            return;
        }
        AmmoxTechService.getLogService().logd(TAG, "outRegionRide");
        Bundle bundle = new Bundle();
        // The defaults are written back into the response object, so anything that reads it later
        // also sees the filled-in text.
        if (TextUtils.isEmpty(unlockResult.outRegionRide.title)) {
            unlockResult.outRegionRide.title = mUnlockHandler.appContext.getString(R.string.ride_region_confirm_title);
        }
        if (TextUtils.isEmpty(unlockResult.outRegionRide.content)) {
            unlockResult.outRegionRide.content = mUnlockHandler.appContext.getString(R.string.ride_region_confirm_text);
        }
        bundle.putString("interrupt_title", unlockResult.outRegionRide.title);
        bundle.putString("interrupt_content_1", unlockResult.outRegionRide.content);
        bundle.putString("interrupt_confirm", mUnlockHandler.appContext.getString(R.string.ride_bike_i_know));
        bundle.putInt("interrupt_window_id", 24);
        // No doNext follows, so the chain stops here once the window is shown.
        mUnlockHandler.showView("common_error", bundle);
        BikeTrace.Builder("bike_out_of_operationsArea_sw").send();
    }

    @Override
    public int getId() {
        return 7;
    }
}
