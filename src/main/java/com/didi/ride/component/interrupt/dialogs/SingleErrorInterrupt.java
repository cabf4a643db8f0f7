/*
 * Shows a single-button error dialog filled from the interrupt keys of the bind bundle. The button
 * reports code 1 to the presenter under the type read from the bundle.
 */
package com.didi.ride.component.interrupt.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;

/********************************************************
 * 单错误提示直接关闭弹框
 *********************************************************/
public class SingleErrorInterrupt extends BaseSubComponent {
    public SingleErrorInterrupt(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_common_error_interrupt_view, null);
    }

    @Override
    public void onBindView(View view, Bundle bundle) {
        ImageView iconView = (ImageView) findView(R.id.img_image);
        TextView titleView = (TextView) findView(R.id.tv_title);
        TextView contentView = (TextView) findView(R.id.tv_content);
        TextView confirmButton = (TextView) findView(R.id.btn_confirm);

        // The listener is set before the bundle check, so the button works without a bundle and
        // reports whatever type is already set.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.notifyComponent(getType(), 1);
                }
            }
        });

        if (bundle == null) {
            return;
        }

        // Absent keys give type 0, icon 0 and empty texts. The type read here replaces the
        // component's type.
        int type = bundle.getInt("interrupt_window_id", 0);
        int iconId = bundle.getInt("interrupt_icon", 0);
        String title = bundle.getString("interrupt_title", "");
        String content = bundle.getString("interrupt_content", "");
        String buttonContent = bundle.getString("interrupt_confirm", "");

        setType(type);
        titleView.setText(title);
        contentView.setText(content);
        // Empty button text keeps the layout label, and a non-positive icon id keeps the layout
        // image.
        if (!TextUtils.isEmpty(buttonContent)) {
            confirmButton.setText(buttonContent);
        }
        if (iconId > 0) {
            iconView.setImageResource(iconId);
        }
    }
}
