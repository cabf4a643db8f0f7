/*
 * Bottom panel for the return page when a dispatch fee applies. It fills in the title and message
 * from an OutOfSpotModel. It gives the base class a negative view and a close view, and no
 * positive view, so this panel offers only dismiss-style actions.
 */
package com.quavinex.blackhorse.ui.riding.bottom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.biz.lock.model.OutOfSpotModel;
import com.quavinex.blackhorse.ui.R;

/**
 * 归还页有调度费的文案Bottom
 */
public class DispatchFeeReturnBikeBottomView extends AbsBottomView<OutOfSpotModel> {

    public interface AlreadyInSpotListener {
        void onAlreadyInSpot();
    }

    private TextView titleView;
    private TextView messageView;
    private TextView negativeView;
    private View closeView;
    private AlreadyInSpotListener alreadyInSpotListener;

    public DispatchFeeReturnBikeBottomView(Context context, OutOfSpotModel data,
                                    DialogListener listener, AlreadyInSpotListener alreadyInSpotListener) {
        super(context, data, listener);
        this.alreadyInSpotListener = alreadyInSpotListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_return_dispatch_fee;
    }

    @Override
    protected void bindViews(View rootView) {
        titleView = (TextView) findViewById(R.id.title_return_bike);
        messageView = rootView.findViewById(R.id.message);
        negativeView = rootView.findViewById(R.id.negative);
        closeView = rootView.findViewById(R.id.close);
    }

    @Override
    protected void bindData(OutOfSpotModel data) {
        // An empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(data.title)) {
            titleView.setText(data.title);
        }

        // message takes priority, and fallbackMessage is used only when message is empty. For
        // example, if message is "" and fallbackMessage is "A", then "A" is shown. If both are
        // empty, the visibility and text are left untouched, so the layout's defaults decide.
        if (!TextUtils.isEmpty(data.message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(data.message);
        } else if (!TextUtils.isEmpty(data.fallbackMessage)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(data.fallbackMessage);
        }

    }

    @Override
    protected View getNegativeView() {
        return negativeView;
    }

    @Override
    protected View getCancelView() {
        return closeView;
    }

    @Override
    protected View getPositiveView() {
        // Returns null because this panel has no positive action.
        return null;
    }
}
