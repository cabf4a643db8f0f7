/*
 * Shows a full-screen prompt with an image, title, content and one confirm button, filled from the
 * interrupt keys of the bind bundle. The click listener is set before the bundle is read. A tap
 * reports code 4 to the presenter under the type from the bundle, and taps that FastClickUtils
 * flags as too quick are ignored.
 */
package com.didi.ride.component.interrupt.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.util.FastClickUtils;

/********************************************************
 * 占满全屏的弹框
 *********************************************************/
public class FullPageInterrupt extends BaseSubComponent {

    public FullPageInterrupt(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_common_fullpage_view, null);
    }

    @Override
    public void onBindView(View view, Bundle bundle) {
        ImageView iconView = (ImageView) findView(R.id.img_image);
        TextView titleView = (TextView) findView(R.id.tv_title);
        TextView contentView = (TextView) findView(R.id.tv_content);
        TextView confirmButton = (TextView) findView(R.id.htw_notice_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (presenter != null) {
                    presenter.notifyComponent(getType(), 4);
                }
            }
        });

        if (bundle == null) {
            return;
        }

        // Type defaults to 0 when absent and replaces the component's type before any click.
        int type = bundle.getInt("interrupt_window_id", 0);

        int icon = bundle.getInt("interrupt_icon", 0);
        final String imageUrl = bundle.getString("interrupt_image", "");
        String title = bundle.getString("interrupt_title", "");
        String content = bundle.getString("interrupt_content", "");
        String confirmText = bundle.getString("interrupt_confirm", "");

        setType(type);
        titleView.setText(title);
        contentView.setText(content);
        // Empty confirm text keeps the layout's own label.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // A remote image takes precedence; the out-of-region drawable is passed to the loader
        // along with the URL. With no URL, only a positive icon id is applied, otherwise the
        // layout image stays.
        if (!TextUtils.isEmpty(imageUrl)) {
            TechServices.getImageService().loadImage(imageUrl, R.drawable.ride_out_of_region, iconView);
        } else if (icon > 0) {
            iconView.setImageResource(icon);
        }
    }
}
