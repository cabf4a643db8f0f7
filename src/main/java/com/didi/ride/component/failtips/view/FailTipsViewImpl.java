/*
 * Inflates the fail-tips layout once and fills it from a FailTipsInfo: title, subtitle, a loaded
 * icon and up to two buttons. Each button takes its background and text color from one of two
 * styles, chosen by the highlight flag. Clicks report index 0 for the top button and 1 for the
 * bottom one to the info's listener.
 */
package com.didi.ride.component.failtips.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.R;
import com.didi.ride.component.failtips.model.FailTipsInfo;
import com.didi.ride.component.styleview.model.ButtonModel;
import com.didi.sdk.util.collection.CollectionUtils;

public class FailTipsViewImpl implements FailTipsView {

    private final Context context;
    private final View rootView;
    private final TextView titleView;
    private final TextView contentView;
    private final ImageView iconView;
    private final TextView topButton;
    private final TextView bottomButton;

    public FailTipsViewImpl(Context context, ViewGroup container) {
        this.context = context;
        // attachToRoot is false, so the container only supplies layout params; the host adds the
        // view returned by getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_fail_tips_view, container, false);
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        iconView = rootView.findViewById(R.id.img_image);
        topButton = rootView.findViewById(R.id.btn_top);
        bottomButton = rootView.findViewById(R.id.btn_bottom);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setData(FailTipsInfo failTipsInfo) {
        if (failTipsInfo == null || rootView == null) {
            return;
        }

        titleView.setText(failTipsInfo.title);
        contentView.setText(failTipsInfo.subTitle);
        // The icon string goes to the shared image service, which fills iconView.
        TechServices.getImageService().loadImage(failTipsInfo.icon, 0, iconView);

        // Only the first two buttons are shown. With one button the bottom one is hidden, and with
        // none both buttons keep their previous state.
        if (!CollectionUtils.isEmpty(failTipsInfo.buttons)) {
            setButton(topButton, failTipsInfo.buttons.get(0), failTipsInfo.listener, 0);
            if (failTipsInfo.buttons.size() > 1) {
                setButton(bottomButton, failTipsInfo.buttons.get(1), failTipsInfo.listener, 1);
                bottomButton.setVisibility(View.VISIBLE);
            } else {
                bottomButton.setVisibility(View.GONE);
            }
        }
    }

    private void setButton(TextView button, ButtonModel buttonModel, ButtonClickListener listener, int index) {
        if (button == null || buttonModel == null) {
            return;
        }
        button.setText(buttonModel.text);
        button.setEnabled(!buttonModel.clickable);

        // For example, highlight true reads RideConfirmButton and false reads
        // RideWhiteConfirmButton; only the background and textColor attributes are taken from the
        // style.
        int styleId = buttonModel.highlight ? R.style.RideConfirmButton : R.style.RideWhiteConfirmButton;
        int[] attr_bg = {android.R.attr.background};
        // Each TypedArray is recycled after reading; a null drawable or color leaves the button's
        // current value in place.
        TypedArray typedArray = context.obtainStyledAttributes(styleId, attr_bg);
        Drawable drawable = typedArray.getDrawable(0);
        if (drawable != null) {
            button.setBackground(drawable);
        }
        typedArray.recycle();
        int[] attr_color = {android.R.attr.textColor};
        typedArray = context.obtainStyledAttributes(styleId, attr_color);
        ColorStateList colorStateList = typedArray.getColorStateList(0);
        if (colorStateList != null) {
            button.setTextColor(colorStateList);
        }
        typedArray.recycle();

        // The lambda captures this model and index, so a later setData replaces the click handler
        // with fresh values.
        button.setOnClickListener(v -> onButtonClicked(listener, index, buttonModel, button, v));
    }

    private static void onButtonClicked(ButtonClickListener listener, int index, ButtonModel buttonModel, TextView button, View v) {
        // The listener runs before the button changes. Then the text switches to subText if one is
        // set, and the button is disabled when loading is true.
        listener.onClickButton(index);
        if (!TextUtils.isEmpty(buttonModel.subText)) {
            button.setText(buttonModel.subText);
        }
        if (buttonModel.loading) {
            button.setEnabled(false);
        }
    }

}
