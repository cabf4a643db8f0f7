package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.contract.LoginHomePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.LoginHomeView;

/**
 * Shared home-screen flow: agreement gating before proceed, and finishing the view on pause.
 */
public abstract class AbstractLoginPresenter<V extends LoginHomeView> extends BasePresenter2<V> implements LoginHomePresenter {

    /** When true, the page stays (its loading is not ended) while the app is paused. */
    protected boolean keepViewOnPause;

    public AbstractLoginPresenter(V view, Context context) {
        super(view, context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view is finished on every pause unless keepViewOnPause is set.
        if (!keepViewOnPause) {
            view.finishView();
        }
    }

    @Override
    public void navigateToLoginProblem() {
        applyState(LoginState.STATE_LOGIN_PROBLEM);
    }

    @Override
    public void handleNext() {
        // proceed runs only once the agreement is accepted, either already checked or confirmed in
        // the dialog.
        if (!view.isLawChecked()) {
            if (LoginConfig.getLawDialogConfig() == ConfigType.TREATMENT) {
                view.showLawDialog(() -> skipAndProceed());
            } else {
                view.shakeLawCheckbox();
            }
            return;
        }
        proceed();
    }

    /**
     * Marks the agreement as checked first, so later checks in proceed see it accepted.
     */
    private void skipAndProceed() {
        view.setLawChecked(true);
        proceed();
    }

    /** Goes on from the home page, the agreement accepted: each page's own next step. */
    public abstract void proceed();
}
