/*
 * Fills the failure tip layout from a RideFailTipsModel: title, content, a remotely loaded image
 * and up to two buttons. updateView styles each button through setButton, which picks one of two
 * button styles by the highlight flag and attaches a tap handler that reports the button's index
 * to the model's listener. Only the first two entries of buttonList are used, and the second
 * button is shown only when a second entry exists.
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

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ride.R;
import com.didi.ride.component.failtips.model.RideFailTipsModel;
import com.didi.ride.component.styleview.model.RideButtonModel;
import com.didi.sdk.util.collection.CollectionUtil;

/**
 * Ride失败提示视图
 */
public class RideFailTipsView implements IRideFailTipsView {

    /**
     * Used in setButton to resolve the button styles.
     */
    private final Context mContext;

    private final View mRootView;

    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final ImageView mImgImage;
    private final TextView mBtnTop;
    private final TextView mBtnBottom;

    public RideFailTipsView(Context context, ViewGroup container) {
        mContext = context;
        // Inflated against the container for its layout params, but not attached to it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_fail_tips_view, container, false);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mImgImage = mRootView.findViewById(R.id.img_image);
        mBtnTop = mRootView.findViewById(R.id.btn_top);
        mBtnBottom = mRootView.findViewById(R.id.btn_bottom);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void updateView(RideFailTipsModel model) {
        // A null model leaves every view as it was.
        if (model == null || mRootView == null) {
            return;
        }
        mTvTitle.setText(model.title);
        mTvContent.setText(model.content);

        AmmoxTechService.getImageLoaderService().loadInto(model.imageUrl, 0, mImgImage);


        // With a null or empty list, both buttons keep whatever text, style and visibility an
        // earlier update gave them.
        if (CollectionUtil.isEmpty(model.buttonList)) {
            return;
        }

        setButton(mBtnTop, model.buttonList.get(0), model.listener, 0);

        // E.g. one entry hides the bottom button; three entries fill both buttons and the third
        // entry is ignored.
        if (model.buttonList.size() > 1) {
            setButton(mBtnBottom, model.buttonList.get(1), model.listener, 1);
            mBtnBottom.setVisibility(View.VISIBLE);
        } else {
            mBtnBottom.setVisibility(View.GONE);
        }

    }

    private void setButton(final TextView button, final RideButtonModel buttonModel, final IRideFailTipsViewListener listener, final int index) {
        if (button == null || buttonModel == null) {
            return;
        }
        button.setText(buttonModel.text);
        button.setEnabled(!buttonModel.disabled);
        int styleId = buttonModel.highlight ? R.style.RideConfirmButton : R.style.RideWhiteConfirmButton;
        // Background and text colour are read from the chosen style one attribute at a time; an
        // attribute the style lacks yields null and the button keeps its current value. Each
        // TypedArray is recycled before the next one is obtained.
        TypedArray array = mContext.obtainStyledAttributes(styleId, new int[] {android.R.attr.background});
        Drawable drawable = array.getDrawable(0);
        if (drawable != null) {
            button.setBackground(drawable);
        }
        array.recycle();
        array = mContext.obtainStyledAttributes(styleId, new int[] {android.R.attr.textColor});
        ColorStateList textColorList = array.getColorStateList(0);
        if (textColorList != null) {
            button.setTextColor(textColorList);
        }
        array.recycle();
        // After reporting the index, the button may switch to textWhenClick and disable itself; it
        // stays that way until a later updateView styles it again.
        button.setOnClickListener(v -> {
            listener.onClickButton(index);
            if (!TextUtils.isEmpty(buttonModel.textWhenClick)) {
                button.setText(buttonModel.textWhenClick);
            }
            if (buttonModel.disabledWhenClick) {
                button.setEnabled(false);
            }
        });
    }
}
