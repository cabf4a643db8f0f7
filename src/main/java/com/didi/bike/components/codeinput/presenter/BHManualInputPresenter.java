/*
 * Wires the manual entry view to the model's input info and flashLight values: info shows or hides
 * the panel with its title, and the light flag picks the icon. onBack, which the BH view fires
 * from its flashlight button, traces and posts a flashlight click.
 */
package com.didi.bike.components.codeinput.presenter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.components.codeinput.model.CodeInputViewModel;
import com.didi.bike.components.codeinput.model.InputViewInfo;
import com.didi.sdk.app.BusinessContext;

public class BHManualInputPresenter extends AbsManualInputPresenter {

    public BHManualInputPresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void bindViewModel(CodeInputViewModel viewModel) {
        viewModel.getInputViewInfo().safeObserve(getLifecycleOwner(), new InfoChangedObserver());
        viewModel.flashLight.safeObserve(getLifecycleOwner(), new FlagObserver());
    }

    @Override
    public void onBack() {
        if (trace != null) {
            Boolean on = viewModel.flashLight.getValue();
            // Logs the state being switched to: null or false gives true, true gives false.
            trace.traceFlashLight(mContext, on == null || !on);
        }
        // Only a click request is posted; the icon changes once something updates flashLight.
        viewModel.flashLightClick.postValue(true);
    }

    private class InfoChangedObserver implements Observer<InputViewInfo> {

        @Override
        public void onChanged(@Nullable InputViewInfo info) {
            boolean visible = info != null && info.isShow;
            if (visible) {
                showView(info.title);
            } else {
                hideView();
            }
        }
    }

    private class FlagObserver implements Observer<Boolean> {

        @Override
        public void onChanged(@Nullable Boolean on) {
            boolean open = on != null && on;
            setFlashLight(open);
        }
    }
}
