/*
 * Implements the temp-lock check view as an inflated overlay that holds either a loading spinner
 * or a dialog, never both at once. The root starts hidden; showLoading and showModel each make it
 * visible and switch which child shows, and hide collapses the whole root. showModel fills the
 * title, optional subtitle, content text and icon, side image and up to two buttons, and reshapes
 * constraints to fit the subtitle. Button, content and close clicks are forwarded to the model's
 * listener adapter.
 */
package com.didi.ride.component.templockcheck.view;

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
import androidx.constraintlayout.widget.ConstraintSet;

import com.didi.ride.R;
import com.didi.ride.component.endservice.model.RideButtonModel;
import com.didi.ride.component.templockcheck.model.RideTempLockCheckModel;
import com.didi.ride.ui.widget.loading.RideNewLoadingStateView;
import com.didi.ride.util.ImageLoaderUtil;
import com.didi.sdk.util.collection.CollectionUtil;

public class RideTempLockCheckView implements IRideTempLockCheckView {

    private final Context context;
    private final View rootView;
    private final ImageView closeButton;
    private final RideNewLoadingStateView loadingView;
    private final ConstraintLayout dialogLayout;

    private final TextView titleView;
    private final TextView subtitleView;
    private final ImageView image;
    private final TextView contentView;
    private final ImageView contentIcon;
    private final TextView leftButton;
    private final TextView rightButton;
    private final ViewGroup contentLayout;

    /**
     * True only between showLoading and the next showModel or hide; isLoading reports it.
     */
    private boolean loading;

    public RideTempLockCheckView(Context context, ViewGroup parent) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.ride_temp_lock_check_view, parent, false);

        closeButton = rootView.findViewById(R.id.img_close);
        loadingView = rootView.findViewById(R.id.v_loading);
        dialogLayout = rootView.findViewById(R.id.vg_dialog);
        image = rootView.findViewById(R.id.img_image);
        titleView = rootView.findViewById(R.id.tv_title);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        contentLayout = rootView.findViewById(R.id.vg_content);
        contentView = rootView.findViewById(R.id.tv_content);
        contentIcon = rootView.findViewById(R.id.img_content_icon);
        leftButton = rootView.findViewById(R.id.btn_left);
        rightButton = rootView.findViewById(R.id.btn_right);

        rootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void hide() {
        // Also resets loading, so isLoading reads false after a spinner is hidden.
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            loading = false;
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void showLoading(String loadingText) {
        if (rootView == null) {
            return;
        }
        loading = true;
        // Spinner and dialog swap visibility, and the root is made visible again in case hide ran
        // before.
        loadingView.setVisibility(View.VISIBLE);
        dialogLayout.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);

        loadingView.setText(loadingText);
        loadingView.startLoading();
    }

    @Override
    public void showModel(final RideTempLockCheckModel model) {
        if (rootView == null || model == null) {
            return;
        }
        loading = false;
        loadingView.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);

        titleView.setText(model.title);
        // A non-empty message shows as the subtitle and lets the content run to the parent's right
        // edge; otherwise the subtitle is hidden and the content stops at the image.
        if (!TextUtils.isEmpty(model.message)) {
            subtitleView.setText(model.message);
            subtitleView.setVisibility(View.VISIBLE);
            updateContentConstraints(true);
        } else {
            subtitleView.setVisibility(View.GONE);
            updateContentConstraints(false);
        }
        contentView.setText(model.confirmText);
        // A non-empty cancelText is loaded as the content icon's image source and wins over
        // iconRes; with neither, the icon is hidden.
        if (!TextUtils.isEmpty(model.cancelText)) {
            ImageLoaderUtil.loadInto(contentIcon, model.cancelText);
            contentIcon.setVisibility(View.VISIBLE);
        } else if (model.iconRes > 0) {
            contentIcon.setImageResource(model.iconRes);
            contentIcon.setVisibility(View.VISIBLE);
        } else {
            contentIcon.setVisibility(View.GONE);
        }

        // tip is loaded into the side image the same way, else bottomIconRes; with neither, the
        // image keeps its current drawable, since no branch clears it.
        if (!TextUtils.isEmpty(model.tip)) {
            ImageLoaderUtil.loadInto(image, model.tip);
        } else if (model.bottomIconRes > 0) {
            image.setImageResource(model.bottomIconRes);
        }

        // With one button the right one is hidden; with a null or empty list neither button is
        // touched and both keep their earlier state.
        if (!CollectionUtil.isEmpty(model.buttons)) {
            bindButton(leftButton, model.buttons.get(0), model.listenerAdapter, 0);
            if (model.buttons.size() > 1) {
                bindButton(rightButton, model.buttons.get(1), model.listenerAdapter, 1);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }

        // Content and close clicks use the same adapter as the buttons; with a null adapter no
        // listeners are set here, and any from an earlier model stay.
        if (model.listenerAdapter != null) {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.listenerAdapter.onContentClick();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.listenerAdapter.onCloseClick();
                }
            });
        }
    }

    private void updateContentConstraints(boolean hasSubtitle) {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning the current layout keeps every other constraint, so only the content area's
        // right anchor changes before applyTo.
        constraintSet.clone(dialogLayout);
        if (hasSubtitle) {
            constraintSet.connect(contentLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        } else {
            constraintSet.connect(contentLayout.getId(), ConstraintSet.RIGHT, image.getId(), ConstraintSet.LEFT);
        }
        constraintSet.applyTo(dialogLayout);
    }

    /**
     * Binds one button: text, enabled state, style-derived background and text color, and a click
     * handler that reports its index.
     */
    private void bindButton(final TextView button, final RideButtonModel model, final RideTempLockCheckViewListenerAdapter listener, final int index) {
        if (button == null || model == null) {
            return;
        }
        button.setText(model.text);
        button.setEnabled(!model.disabled);

        int buttonStyle;
        // The presenter's confirm button is highlighted and so gets RideConfirmButton; its cancel
        // button gets RideWhiteConfirmButton.
        if (model.highlight) {
            buttonStyle = R.style.RideConfirmButton;
        } else {
            buttonStyle = R.style.RideWhiteConfirmButton;
        }

        int[] attr = {android.R.attr.background};
        // Only the style's background is read; a style without one leaves the current background.
        // The array is recycled before the text color lookup.
        TypedArray typedArray = context.obtainStyledAttributes(buttonStyle, attr);
        Drawable background = typedArray.getDrawable(0);
        if (background != null) {
            button.setBackground(background);
        }
        typedArray.recycle();

        int[] textAttr = {android.R.attr.textColor};
        typedArray = context.obtainStyledAttributes(buttonStyle, textAttr);
        ColorStateList textColor = typedArray.getColorStateList(0);
        if (textColor != null) {
            button.setTextColor(textColor);
        }
        typedArray.recycle();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the optional click text and disabling; both are undone
                // on the next bind, which resets text and enabled state.
                if (listener != null) {
                    listener.onButtonClick(index);
                }

                if (!TextUtils.isEmpty(model.textWhenClick)) {
                    button.setText(model.textWhenClick);
                }

                if (model.disabledWhenClick) {
                    button.setEnabled(false);
                }
            }
        });
    }
}
