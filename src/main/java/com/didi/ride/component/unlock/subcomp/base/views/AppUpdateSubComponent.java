/*
 * Shows an app-update prompt with a content text and confirm and cancel buttons, reporting as type
 * 48. Confirm notifies the presenter with result 1 and cancel with result 0, both under this
 * component's type. When the force_update flag is true, the cancel button is made invisible,
 * leaving confirm as the only usable button.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;

public class AppUpdateSubComponent extends BaseSubComponent {

    /**
     * Bundle key of the boolean that hides the cancel button; a missing key reads as false and
     * leaves cancel visible.
     */
    public static String FORCE_UPDATE_KEY = "force_update";

    public AppUpdateSubComponent(Context context) {
        super(context);
        setType(48);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_app_update_interrupt_view, null);
    }

    @Override
    public void onBindView(View itemView, Bundle arguments) {
        TextView textView = findView(R.id.tv_content);
        // Expects a non-null Bundle. A missing interrupt_content entry passes null to setText,
        // which TextView shows as empty.
        textView.setText(arguments.getString("interrupt_content"));

        TextView confirmBtn = findView(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.notifyComponent(getType(), 1);
                }
            }
        });

        TextView cancelBtn = findView(R.id.btn_cancel);
        // INVISIBLE rather than GONE keeps the cancel button's space in the layout, so the layout
        // does not reflow when it is hidden.
        cancelBtn.setVisibility(arguments.getBoolean(FORCE_UPDATE_KEY) ? View.INVISIBLE : View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.notifyComponent(getType(), 0);
                }
            }
        });
    }
}
