/*
 * Lock panel for the riding page that also shows a CheckLoadingView while a check is running.
 * bindData sets the texts and toggles the indicator. refresh re-runs bindData with a new model.
 * setCheckListener, startCheck and setCheck forward directly to the indicator. Because these
 * fields are assigned in bindViews, calling any public method before the views are bound would
 * fail.
 */
package com.quavinex.blackhorse.ui.riding.bottom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.biz.lock.model.OutOfSpotModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.lock.CheckLoadingView;

/**
 * 骑行页的上锁Bottom
 */
public class LockOutOfSpotView extends AbsBottomView<OutOfSpotModel> {

    private TextView titleView;
    private TextView positiveView;
    private TextView negativeView;
    private View closeView;
    private CheckLoadingView checkLoadingView;

    public LockOutOfSpotView(Context context, OutOfSpotModel data,
                             DialogListener listener) {
        super(context, data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_return_lock_out_of_spot;
    }

    @Override
    protected void bindViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.title_return_bike);
        positiveView = (TextView) rootView.findViewById(R.id.positive);
        negativeView = (TextView) rootView.findViewById(R.id.negative);
        closeView = rootView.findViewById(R.id.close);
        checkLoadingView = (CheckLoadingView) rootView.findViewById(R.id.check_loading_view);
    }

    @Override
    protected void bindData(OutOfSpotModel data) {
        // Each text is overwritten only when its field is non-empty. On a refresh, an empty field
        // therefore keeps whatever text an earlier bind set, not the layout default.
        if (!TextUtils.isEmpty(data.lockTitle)) {
            titleView.setText(data.lockTitle);
        }

        if (!TextUtils.isEmpty(data.positiveText)) {
            positiveView.setText(data.positiveText);
        }
        if (!TextUtils.isEmpty(data.negativeText)) {
            negativeView.setText(data.negativeText);
        }

        // The indicator stays visible until the model reports the check as finished. Calling
        // refresh with a finished model hides it.
        if (data.isCheckFinished()) {
            checkLoadingView.setVisibility(View.GONE);
        } else {
            checkLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View getNegativeView() {
        return negativeView;
    }

    @Override
    protected View getPositiveView() {
        return positiveView;
    }

    @Override
    protected View getCancelView() {
        return closeView;
    }

    /**
     * Rebinds through the same rules as the first bind, so a new model only changes the fields
     * that are non-empty.
     */
    public void refresh(OutOfSpotModel data) {
        bindData(data);
    }

    public void setCheckListener(CheckLoadingView.CheckListener listener) {
        checkLoadingView.setOnCheckListener(listener);
    }

    public void startCheck() {
        checkLoadingView.startCheck();
    }

    /**
     * Passes the code through to the indicator unchanged.
     */
    public void setCheck(String code) {
        checkLoadingView.setCheck(code);
    }

}
