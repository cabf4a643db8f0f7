/*
 * Shared presenter for the manual code-entry panel: onCreate fetches the trace service for the
 * business id and a CodeInputViewModel for the host, then hands the model to the subclass to
 * attach observers. View events flow into the model (close, confirmed code), while the show, hide,
 * reset and flashlight helpers push state back to the view. viewModel stays null until onCreate,
 * so onReset, onClose and onConfirm must only run after it.
 */
package com.didi.bike.components.codeinput.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.components.codeinput.model.CodeInputViewModel;
import com.didi.bike.components.codeinput.model.InputCodeResult;
import com.didi.bike.components.codeinput.view.IManualInputView;
import com.didi.bike.ebike.constant.bikecombtrace.BikeCombTrace;
import com.didi.bike.utils.SpiUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.sdk.app.BusinessContext;

public abstract class AbsManualInputPresenter extends IPresenter<IManualInputView>
        implements IManualInputView.ManualInputViewListener {

    protected final String businessId;
    protected BikeCombTrace trace;
    protected CodeInputViewModel viewModel;

    public AbsManualInputPresenter(Context context, BusinessContext businessContext) {
        super(context);
        businessId = businessContext.getBusinessInfo().getBusinessId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; onConfirm checks before tracing.
        trace = SpiUtil.getService(BikeCombTrace.class, businessId);

        viewModel = ViewModelGenerator.getViewModel(getHost(), CodeInputViewModel.class);
        bindViewModel(viewModel);
    }

    protected abstract void bindViewModel(CodeInputViewModel viewModel);

    @Override
    protected void onReset() {
        // Setting both values to null lets the subclass observers treat the panel as hidden and
        // the light as off.
        viewModel.getInputViewInfo().setValue(null);
        viewModel.flashLight.setValue(null);
    }

    @Override
    public void onClose() {
        viewModel.close();
    }

    @Override
    public void onConfirm(int sizeType, String code) {
        if (trace != null) {
            String size = String.valueOf(AmmoxBizService.getInstance().getTraceInfo().value);
            trace.traceConfirm(mContext, size);
        }
        // postValue delivers the result to observers on the main thread later, not during this
        // call.
        viewModel.inputCodeResult.postValue(new InputCodeResult(sizeType, code));
    }

    public void showView(CharSequence title) {
        mView.show(title);
    }

    public void hideView() {
        mView.hide();
    }

    public void clearInput() {
        mView.resetInput();
    }

    public void setFlashLight(boolean open) {
        mView.onKeyboardStateChanged(open);
    }
}
