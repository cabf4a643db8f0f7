/*
 * Binds the manual entry view to input info and errorVisible; close and confirm run the base
 * handling and then call HTWBizUtil.finishInput on the host, while back is ignored.
 */
package com.didi.bike.components.codeinput.presenter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.components.codeinput.model.CodeInputViewModel;
import com.didi.bike.components.codeinput.model.InputViewInfo;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.sdk.app.BusinessContext;

public class BikeManualInputPresenter extends AbsManualInputPresenter {

    public BikeManualInputPresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void bindViewModel(CodeInputViewModel viewModel) {
        viewModel.getInputViewInfo().safeObserve(getLifecycleOwner(), new InfoChangedObserver());
        viewModel.errorVisible.safeObserve(getLifecycleOwner(), new FlagObserver());
    }

    @Override
    public void onBack() {}

    @Override
    public void onClose() {
        // super runs first, so viewModel.close happens before the input flow is finished.
        super.onClose();
        HTWBizUtil.finishInput(getHost());
    }

    @Override
    public void onConfirm(int sizeType, String code) {
        // The result is posted to the model before finishInput runs.
        super.onConfirm(sizeType, code);
        HTWBizUtil.finishInput(getHost());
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
        public void onChanged(@Nullable Boolean error) {
            // A null value is skipped without tracing or touching the view.
            if (error == null) {
                return;
            }
            // Any non-null value, true or false, logs this event with 1 before the view is
            // updated.
            BikeTrace.MIDDLE.trace("bike_enter_confirm_sw", 1);
            mView.setErrorVisible(error);
        }
    }
}
