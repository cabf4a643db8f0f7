/*
 * Builds the education prompt from an EducationWindow stored in params under key_education_window.
 * Its style field chooses both the view and the presenter. Style 1 gives a full-page view with the
 * base presenter. Any other style gives an education view with a NewEducationPresenter.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.model.EducationWindow;
import com.didi.bike.readyunlock.style.InterruptEducationView;
import com.didi.bike.readyunlock.style.InterruptFullPageView;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.presenter.impl.NewEducationPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "education")
public class EducationComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        EducationWindow educationWindow = (EducationWindow) params.getSerializable("key_education_window");
        // When there is no EducationWindow, both createView and createPresenter return null.
        if (educationWindow == null) {
            return null;
        }
        // Only the first window entry is copied. An empty list leaves the title, content and image
        // keys unset but still returns a view.
        if (educationWindow.windows.size() > 0) {
            params.putString("interrupt_title", educationWindow.windows.get(0).title);
            params.putString("interrupt_content", educationWindow.windows.get(0).content);
            params.putString("interrupt_image", educationWindow.windows.get(0).imgUrl);
        }

        if (educationWindow.style == 1) {
            return new InterruptFullPageView(context);
        }
        return new InterruptEducationView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        EducationWindow educationWindow = (EducationWindow) params.getSerializable("key_education_window");
        if (educationWindow == null) {
            return null;
        }
        RideAbsInterruptPresenter presenter;
        // This style test mirrors the one in createView. Changing one without the other would pair
        // a view with the wrong kind of presenter.
        if (educationWindow.style == 1) {
            presenter = new RideAbsInterruptPresenter(businessContext);
        } else {
            presenter = new NewEducationPresenter(businessContext);
        }
        // The numeric type becomes a string with form 3; for example, type 12 gives "12".
        presenter.setTypeAndForm(String.valueOf(educationWindow.type), 3);
        return presenter;
    }

    @Override
    public String getName(Context context, Bundle params) {
        return context.getString(R.string.bh_unlock_confirm);
    }
}
