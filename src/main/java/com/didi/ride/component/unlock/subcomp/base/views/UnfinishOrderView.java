/*
 * Shows the unfinished-order interrupt page. onBindView reads the order and optional title,
 * content and button texts from the args Bundle. A tap on confirm passes that stored order to an
 * UnFinishOrderPresenter and then notifies it with action 1.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.impl.UnFinishOrderPresenter;

public class UnfinishOrderView extends BaseSubComponent {
    private View confirmButton;
    private HTOrder order;

    public UnfinishOrderView(Context context) {
        super(context);
        // Type 5 is what getType() returns, so it is the source type this page's confirm tap
        // reports through notifyComponent.
        setType(5);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.bike_unfinish_layout, null, false);
        confirmButton = layout.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is pushed into the presenter at tap time, so it carries whatever
                // onBindView last stored (null if nothing was bound). With any other presenter
                // class, the tap does nothing.
                if (presenter != null && presenter instanceof UnFinishOrderPresenter) {
                    ((UnFinishOrderPresenter) presenter).setOrder(order);
                    presenter.notifyComponent(getType(), 1);
                }
            }
        });
        return layout;
    }

    @Override
    public void onBindView(View contentView, Bundle args) {
        // With no args, the order stays as it was and all three labels keep the text from the
        // layout.
        if (args == null) {
            return;
        }
        order = (HTOrder) args.getSerializable("key_unfinish_order");
        TextView titleTv = (TextView) findView(R.id.title);
        TextView contentTv = (TextView) findView(R.id.content);
        TextView confirmTv = (TextView) findView(R.id.confirm);

        // A missing or empty string falls back to "", which TextUtils.isEmpty rejects, so the
        // layout's default text is kept. The same applies to the content and confirm texts below.
        String title = args.getString("interrupt_title", "");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        String content = args.getString("interrupt_content_1", "");
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }

        String confirm = args.getString("interrupt_confirm", "");
        if (!TextUtils.isEmpty(confirm)) {
            confirmTv.setText(confirm);
        }
    }
}
