/*
 * Fills an inflated popup from a RideStyleModel and shows it. The icon comes from a URL first,
 * then from a resource id. The first two buttonList entries go to the left and right buttons. Each
 * button takes its background and text color from one of two styles, chosen by highlight. On tap a
 * button reports its list index to the model's listener, then may swap its label and disable
 * itself. Unlike the parking panel, the root is not hidden at construction.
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
import com.didi.ride.component.personalizedguide.model.RideButtonModel;
import com.didi.ride.component.personalizedguide.model.RideStyleModel;
import com.didi.ride.util.ImageLoaderUtil;
import com.didi.sdk.util.collection.CollectionUtil;

public class RidePersonalizedGuideView implements IRidePersonalizedGuideView {
    /**
     * Kept to read the button styles' attributes in setButton.
     */
    private Context mContext;

    private final View mRootView;

    private ConstraintLayout mVgContainer;
    private TextView mTvTitle;
    private ViewGroup mVgContent;
    private TextView mTvContent;
    private ImageView mImgContentIcon;
    private TextView mBtnLeft;
    private TextView mBtnRight;

    public RidePersonalizedGuideView(Context context, ViewGroup parent) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_personalized_guide_view, parent, false);
        mVgContainer = mRootView.findViewById(R.id.vg_root);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mVgContent = mRootView.findViewById(R.id.vg_content);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mImgContentIcon = mRootView.findViewById(R.id.img_content_icon);
        mBtnLeft = mRootView.findViewById(R.id.btn_left);
        mBtnRight = mRootView.findViewById(R.id.btn_right);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showView(RideStyleModel styleModel) {
        // A null model returns before touching visibility, so the popup stays as it was.
        if (styleModel == null) {
            return;
        }

        mTvTitle.setText(styleModel.title);
        mTvContent.setText(styleModel.content);
        // A URL wins over a resource id; an id of 0 or less, including the field's default 0,
        // counts as none and hides the icon.
        if (!TextUtils.isEmpty(styleModel.contentIconUrl)) {
            ImageLoaderUtil.loadInto(mImgContentIcon, styleModel.contentIconUrl);
            mImgContentIcon.setVisibility(View.VISIBLE);
        } else if (styleModel.contentIconResId > 0){
            mImgContentIcon.setImageResource(styleModel.contentIconResId);
            mImgContentIcon.setVisibility(View.VISIBLE);
        } else {
            mImgContentIcon.setVisibility(View.GONE);
        }

        // With a null or empty list neither button is touched, so both keep whatever the layout or
        // an earlier call left.
        if (!CollectionUtil.isEmpty(styleModel.buttonList)) {
            setButton(mBtnLeft, styleModel.buttonList.get(0), styleModel.listener, 0);

            // Entries after the second are ignored; with one entry the right button is hidden.
            if (styleModel.buttonList.size() > 1) {
                setButton(mBtnRight, styleModel.buttonList.get(1), styleModel.listener, 1);
                mBtnRight.setVisibility(View.VISIBLE);
            } else {
                mBtnRight.setVisibility(View.GONE);
            }
        }

        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissView() {
        mRootView.setVisibility(View.GONE);
    }

    /**
     * Applies one model to one button; index is what the listener receives on a tap, 0 for left
     * and 1 for right.
     */
    private void setButton(final TextView button, final RideButtonModel model, final IRidePersonalizedGuideViewListener listener, final int index) {
        if (button == null || model == null) {
            return;
        }

        button.setText(model.text);
        // The model stores the inverse, so disabled true means setEnabled(false).
        button.setEnabled(!model.disabled);

        // 修改按钮样式
        int styleResId = model.highlight ? R.style.RideConfirmButton : R.style.RideWhiteConfirmButton;
        // Each attribute is read with its own one-element array, so index 0 is always the
        // attribute asked for; a style lacking it yields null and the button keeps its current
        // value.
        int[] attrs = new int[]{android.R.attr.background};
        TypedArray ta = mContext.obtainStyledAttributes(styleResId, attrs);
        Drawable drawable = ta.getDrawable(0);
        if (drawable != null) button.setBackground(drawable);
        // Each TypedArray is recycled before the variable is reused for the next lookup.
        ta.recycle();
        attrs = new int[]{android.R.attr.textColor};
        ta = mContext.obtainStyledAttributes(styleResId, attrs);
        ColorStateList colorStateList = ta.getColorStateList(0);
        if (colorStateList != null) button.setTextColor(colorStateList);
        ta.recycle();

        // Replaces any handler from an earlier showView, so the captured model and index always
        // match the current content.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before the label and state change; for example, with
                    // textWhenClick set and disabledWhenClick true, one tap reports the index,
                    // shows the new label and disables the button, and a disabled button receives
                    // no further taps.
                    listener.onClickButton(index);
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
