/*
 * Full-page notice with a title, content, an image and one confirm button. The button reports this
 * window's id with code 4 and ignores quick repeat taps. All values come from the bundle, and the
 * image is either loaded from a URL or set from a resource id.
 */
package com.didi.ride.component.interrupt.style;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.util.FastClickUtils;

/**
 * 通用异常提供使用的弹出框
 */
public class InterruptFullPageView extends RideAbsInterruptView {

    public InterruptFullPageView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_common_fullpage_view, null);
    }

    @Override
    public void setupView(View rootView, Bundle bundle) {
        final ImageView imgImage = (ImageView) findView(R.id.img_image);
        final TextView tvTitle = (TextView) findView(R.id.tv_title);
        final TextView tvContent = (TextView) findView(R.id.tv_content);
        final TextView btnConfirm = (TextView) findView(R.id.htw_notice_confirm);

        // Registered before the null-bundle check, so the button works even when there is no data.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.notifyComponent(getWindowId(), 4);
                }
            }
        });

        if (bundle == null) {
            return;
        }

        int windowId = bundle.getInt("interrupt_window_id", 0);
        int icon = bundle.getInt("interrupt_icon", 0);
        String image = bundle.getString("interrupt_image", "");
        String title = bundle.getString("interrupt_title", "");
        String content = bundle.getString("interrupt_content", "");
        String confirm = bundle.getString("interrupt_confirm", "");

        setWindowId(windowId);
        tvTitle.setText(title);
        tvContent.setText(content);
        // An empty label leaves the layout's button text.
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }
        // A URL takes priority: it is loaded into the image with the ride_out_of_region drawable
        // passed to the loader. The icon resource is used only when no URL is given and its id is
        // above 0.
        if (!TextUtils.isEmpty(image)) {
            AmmoxTechService.getImageLoaderService().loadInto(image, R.drawable.ride_out_of_region, imgImage);
        } else if (icon > 0) {
            imgImage.setImageResource(icon);
        }
    }
}
