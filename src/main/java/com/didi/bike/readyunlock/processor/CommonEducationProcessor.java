/*
 * Sends the chain to an "education" page carrying the EducationWindow given at construction, or
 * proceeds when that window is null. It uses the shared chain bundle, which must be non-null when
 * a window is given, and clears the interrupt button labels that earlier steps may have left there
 * before navigating.
 */
package com.didi.bike.readyunlock.processor;

import android.os.Bundle;

import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.model.EducationWindow;

public class CommonEducationProcessor extends RideAbsUnlockProcessor {

    private EducationWindow educationWindow;

    public CommonEducationProcessor(RideAbsUnlockHandler processorHandler, EducationWindow educationWindow) {
        super(processorHandler);
        this.educationWindow = educationWindow;
    }

    @Override
    public void start() {
        if (educationWindow != null) {
            Bundle bundleForEdu = getBundle();

            // Removing "interrupt_confirm" and "interrupt_cancel" keeps button text set by an
            // earlier notify step from reaching the education page.
            bundleForEdu.remove("interrupt_confirm");
            bundleForEdu.remove("interrupt_cancel");
            bundleForEdu.putSerializable("key_education_window", educationWindow);

            handler.navigate("education", bundleForEdu);
        } else {
            proceed(getBundle());
        }
    }

    private boolean isSpecialSubChannel(Bundle bundle) {
        return bundle != null && bundle.getInt("key_sub_channel", 160) == 100;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getStepCode() {
        return 0;
    }

}
