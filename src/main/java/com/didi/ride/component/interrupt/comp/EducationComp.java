/*
 * Supplies the education window under the alias education, driven by an EducationWindow read from
 * the bundle key key_education_window. getView copies the first entry's title, content and image
 * URL into the bundle and picks one of two views by style. getPresenter picks a presenter by the
 * same style value, keeping view and presenter paired, and sets it with the window's type. Both
 * methods return null when the bundle holds no EducationWindow.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.interrupt.style.InterruptEducationView;
import com.didi.ride.component.interrupt.style.InterruptFullPageView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.NewEducationPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(
        alias = "education",
        value = IReadyComp.class)
public class EducationComp implements IReadyComp {

    @Override
    public RideAbsInterruptView getView(Context context, ViewGroup parent, Bundle bundle) {
        // When the key is absent, no view is made and the caller receives null.
        EducationWindow educationWindow = (EducationWindow) bundle.getSerializable("key_education_window");

        if (educationWindow == null) {
            return null;
        }
        // Only the first entry is used. A null or empty list leaves these bundle keys as they
        // were.
        if (educationWindow.windows != null && educationWindow.windows.size() > 0) {
            bundle.putString("interrupt_title", educationWindow.windows.get(0).title);
            bundle.putString("interrupt_content", educationWindow.windows.get(0).content);
            bundle.putString("interrupt_image", educationWindow.windows.get(0).imgUrl);
        }

        // style 1 shows the full page view
        if (educationWindow.style == 1) {
            return new InterruptFullPageView(context);
        } else {
            return new InterruptEducationView(context);
        }
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext bizContext, Bundle bundle) {
        EducationWindow educationWindow = (EducationWindow) bundle.getSerializable("key_education_window");

        if (educationWindow == null) {
            return null;
        }

        RideAbsInterruptPresenter presenter = null;
        // Style 1 pairs the full-page view with the base presenter; any other style pairs the
        // education view with NewEducationPresenter.
        if (educationWindow.style == 1) {
            presenter = new RideAbsInterruptPresenter(bizContext);
        } else {
            presenter = new NewEducationPresenter(bizContext);
        }

        // For example, a window of type 5 becomes setParam("5", 3).
        presenter.setParam(String.valueOf(educationWindow.type), 3);
        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        return context.getString(R.string.ride_unlock_confirm);
    }
}
