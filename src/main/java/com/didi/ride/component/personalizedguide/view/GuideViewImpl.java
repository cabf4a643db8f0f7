/*
 * Renders a GuideInfo into an inflated guide card with a title, body text, an optional icon and up
 * to two buttons. show fills each part and makes the card visible. bindButton styles each button
 * from a theme style and wires its click to report the button's index to the GuideInfo's listener,
 * then apply the post-click label and disabled state.
 */
package com.didi.ride.component.personalizedguide.view;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.ride.R;
import com.didi.ride.component.personalizedguide.model.GuideButtonInfo;
import com.didi.ride.component.personalizedguide.model.GuideInfo;
import com.didi.ride.util.ImageUtils;
import com.didi.sdk.util.collection.CollectionUtils;

public class GuideViewImpl implements GuideView {
    private final View rootView;

    private TextView titleView;
    private ConstraintLayout rootLayout;
    private ViewGroup contentContainer;
    private TextView contentView;
    private ImageView iconView;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Kept so bindButton can resolve style attributes.
     */
    private Context context;

    public GuideViewImpl(Context context, ViewGroup container) {
        this.context = context;
        // Inflated without attaching; visibility stays as the layout defines it until show or hide
        // runs.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_personalized_guide_view, container, false);

        rootLayout = rootView.findViewById(R.id.vg_root);
        titleView = rootView.findViewById(R.id.tv_title);
        contentContainer = rootView.findViewById(R.id.vg_content);
        contentView = rootView.findViewById(R.id.tv_content);
        iconView = rootView.findViewById(R.id.img_content_icon);
        leftButton = rootView.findViewById(R.id.btn_left);
        rightButton = rootView.findViewById(R.id.btn_right);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void show(GuideInfo guideInfo) {
        // A null GuideInfo leaves the card untouched, including its visibility.
        if (guideInfo == null) {
            return;
        }

        titleView.setText(guideInfo.title);
        contentView.setText(guideInfo.content);

        // A non-empty URL wins, then a positive resource id; otherwise the icon is hidden, so an
        // empty iconUrl with iconResId 0 hides it.
        if (!TextUtils.isEmpty(guideInfo.iconUrl)) {
            ImageUtils.loadImage(iconView, guideInfo.iconUrl);
            iconView.setVisibility(View.VISIBLE);
        } else if (guideInfo.iconResId > 0) {
            iconView.setImageResource(guideInfo.iconResId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // The first entry binds to the left button and the second to the right, and entries past
        // the second are ignored. With a null or empty list neither button changes.
        if (!CollectionUtils.isEmpty(guideInfo.buttons)) {
            bindButton(leftButton, guideInfo.buttons.get(0), guideInfo.buttonListener, 0);

            if (guideInfo.buttons.size() > 1) {
                bindButton(rightButton, guideInfo.buttons.get(1), guideInfo.buttonListener, 1);

                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }

        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    private void bindButton(TextView button, GuideButtonInfo buttonInfo, GuideButtonListener listener, int relatedIndex) {
        // A null entry leaves that button as it was, including any earlier click handler.
        if (button == null || buttonInfo == null) {
            return;
        }
        button.setText(buttonInfo.label);
        button.setEnabled(!buttonInfo.disabled);

        int styleRes;
        // Highlighted buttons use RideConfirmButton, others RideWhiteConfirmButton.
        if (buttonInfo.highlighted) {
            styleRes = R.style.RideConfirmButton;
        } else {
            styleRes = R.style.RideWhiteConfirmButton;
        }
        // Background and text color are each read from the chosen style and applied only if the
        // style defines them, so layout defaults remain otherwise; each TypedArray is recycled
        // after its read.
        int[] backgroundAttrs = new int[]{android.R.attr.background};
        TypedArray typedArray = context.obtainStyledAttributes(styleRes, backgroundAttrs);
        Drawable buttonDrawable = typedArray.getDrawable(0);
        if (buttonDrawable != null) {
            button.setBackground(buttonDrawable);
        }
        typedArray.recycle();

        int[] textColorAttrs = new int[]{android.R.attr.textColor};
        typedArray = context.obtainStyledAttributes(styleRes, textColorAttrs);
        ColorStateList colorStateList = typedArray.getColorStateList(0);
        if (colorStateList != null) {
            button.setTextColor(colorStateList);
        }
        typedArray.recycle();

        // Replaces any earlier handler. The listener is told first, then the label swaps to a
        // non-empty clickedLabel, and with disableOnClick the button stays disabled until the next
        // show.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(relatedIndex);
                }
                if (!TextUtils.isEmpty(buttonInfo.clickedLabel)) {
                    button.setText(buttonInfo.clickedLabel);
                }
                if (buttonInfo.disableOnClick) {
                    button.setEnabled(false);
                }
            }
        });
    }
}
