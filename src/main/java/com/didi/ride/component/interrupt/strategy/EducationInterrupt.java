/*
 * Interrupt strategy for education windows driven by an EducationWindow stored as a Serializable
 * under "key_education_window". Both createView and createPresenter read that object and branch on
 * its style: style 1 gives a full-page view with a plain RideAbsInterruptPresenter, and any other
 * style gives a panel view with a NewEducationPresenter. Both methods return null when the object
 * is missing, so callers must handle that case.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.interrupt.dialogs.EducationPanelInterrupt;
import com.didi.ride.component.interrupt.dialogs.FullPageInterrupt;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.NewEducationPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(id = "education")
public class EducationInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // A missing or null entry makes this return null with no view.
        EducationWindow educationWindow = (EducationWindow) bundle.getSerializable("key_education_window");
        if (educationWindow == null) {
            return null;
        }
        // Only the first window's title, content and image URL are copied into the bundle. With an
        // empty or null list, no display keys are written but a view is still returned.
        if (educationWindow.windows != null && educationWindow.windows.size() > 0) {
            bundle.putString("interrupt_title", educationWindow.windows.get(0).title);
            bundle.putString("interrupt_content", educationWindow.windows.get(0).content);
            bundle.putString("interrupt_image", educationWindow.windows.get(0).imgUrl);
        }
        // Example: style 1 gives FullPageInterrupt, while style 0 or 2 gives
        // EducationPanelInterrupt. createPresenter must branch on the same value so the view and
        // presenter match.
        if (educationWindow.style == 1) {
            return new FullPageInterrupt(context);
        } else {
            return new EducationPanelInterrupt(context);
        }
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        EducationWindow educationWindow = (EducationWindow) param.getSerializable("key_education_window");
        if (educationWindow == null) {
            return null;
        }
        RideAbsInterruptPresenter rideAbsInterruptPresenter;
        if (educationWindow.style == 1) {
            // Takes the BusinessContext itself, not its Context, unlike the strategies that call
            // getContext.
            rideAbsInterruptPresenter = new RideAbsInterruptPresenter(context);
        } else {
            rideAbsInterruptPresenter = new NewEducationPresenter(context);
        }
        // The window's type becomes the type string; for example, type 12 gives "12", always with
        // second argument 3.
        rideAbsInterruptPresenter.setInterruptType(String.valueOf(educationWindow.type), 3);
        return rideAbsInterruptPresenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        return context.getString(R.string.ride_unlock_confirm);
    }
}
