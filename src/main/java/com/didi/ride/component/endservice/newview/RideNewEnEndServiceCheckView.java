/*
 * Shows the new end-of-ride check panel in one of two states inside one inflated root: a loading
 * indicator, or a dialog. The dialog has an image, a title, an optional subtitle, a content row
 * with an optional icon, and up to two buttons. showLoading and showView each make the root
 * visible and hide the other state, and dismissView hides the root. mIsShowLoading is set by
 * showLoading and cleared by showView and dismissView. The close button keeps whichever handler
 * was installed last: the loading one dismisses and then notifies the setLoadingListener listener,
 * while the dialog one only notifies the model's listener.
 */
package com.didi.ride.component.endservice.newview;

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
import com.didi.ride.component.endservice.model.RideEndServiceCheckModel;
import com.didi.ride.ui.widget.loading.RideLoadingStateView;
import com.didi.ride.util.ImageLoaderUtil;
import com.didi.sdk.util.collection.CollectionUtil;

public class RideNewEnEndServiceCheckView implements IRideNewEndServiceCheckView {
    private final Context mContext;
    private final View mRootView;
    private final ImageView mBtnClose;
    private final RideLoadingStateView mVLoading;
    private final ConstraintLayout mVgDialog;
    private final ImageView mImgImage;
    private final TextView mTvTitle;
    private final TextView mTvSubtitle;
    private final ViewGroup mVgContent;
    private final TextView mTvContent;
    private final ImageView mImgContentIcon;
    private final TextView mBtnLeft;
    private final TextView mBtnRight;

    private boolean mIsShowLoading;
    private RideNewEndServiceCheckViewListener mLoadingListener;

    public RideNewEnEndServiceCheckView(Context context, ViewGroup container) {
        mContext = context;
        // attachToRoot is false, so the caller adds getView() to the hierarchy.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_new_en_end_service_check_view, container, false);

        mBtnClose = mRootView.findViewById(R.id.img_close);
        mVLoading = mRootView.findViewById(R.id.v_loading);

        mVgDialog = mRootView.findViewById(R.id.vg_dialog);
        mImgImage = mRootView.findViewById(R.id.img_image);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvSubtitle = mRootView.findViewById(R.id.tv_subtitle);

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
    public void dismissView() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
            mIsShowLoading = false;
        }
    }

    @Override
    public boolean isShowLoading() {
        return mIsShowLoading;
    }

    @Override
    public void showLoading(String title) {
        if (mRootView == null) {
            return;
        }
        mIsShowLoading = true;
        mVLoading.setVisibility(View.VISIBLE);
        mVgDialog.setVisibility(View.GONE);
        mRootView.setVisibility(View.VISIBLE);
        mVLoading.setText(title);
        mVLoading.changeState(RideLoadingStateView.State.LOADING_STATE);
        // This handler is reinstalled on each call, and showView replaces it only when its model
        // has a listener.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is dismissed before notifying, so the listener already sees
                // isShowLoading() as false.
                dismissView();
                if (mLoadingListener != null) {
                    mLoadingListener.onClickClose();
                }
            }
        });
    }

    @Override
    public void showView(final RideEndServiceCheckModel model) {
        if (mRootView == null || model == null) {
            return;
        }
        mIsShowLoading = false;
        mVLoading.setVisibility(View.GONE);
        mVgDialog.setVisibility(View.VISIBLE);
        mRootView.setVisibility(View.VISIBLE);

        mTvTitle.setText(model.title);
        if (!TextUtils.isEmpty(model.subtitle)) {
            mTvSubtitle.setText(model.subtitle);
            mTvSubtitle.setVisibility(View.VISIBLE);
            constraintContent(true);
        } else {
            mTvSubtitle.setVisibility(View.GONE);
            constraintContent(false);
        }

        mTvContent.setText(model.content);

        // A URL takes priority over a resource id, and a resource id of 0 or less counts as
        // absent. With neither, the icon is hidden.
        if (!TextUtils.isEmpty(model.contentIconUrl)) {
            ImageLoaderUtil.loadInto(mImgContentIcon, model.contentIconUrl);
            mImgContentIcon.setVisibility(View.VISIBLE);

        } else if (model.contentIconResId > 0) {
            mImgContentIcon.setImageResource(model.contentIconResId);
            mImgContentIcon.setVisibility(View.VISIBLE);
        } else {
            mImgContentIcon.setVisibility(View.GONE);
        }

        // Unlike the icon, the main image is never hidden: with no URL and no positive resource id
        // it keeps whatever it showed before.
        if (!TextUtils.isEmpty(model.imageUrl)) {
            ImageLoaderUtil.loadInto(mImgImage, model.imageUrl);

        } else if (model.imageResId > 0) {
            mImgImage.setImageResource(model.imageResId);
        }

        // A null or empty list leaves both buttons as previously set. The left button's visibility
        // is never changed here, and entries beyond the second are ignored.
        if (!CollectionUtil.isEmpty(model.buttonList)) {
            setButton(mBtnLeft, model.buttonList.get(0), model.listener, 0);
            if (model.buttonList.size() > 1) {
                setButton(mBtnRight, model.buttonList.get(1), model.listener, 1);
                mBtnRight.setVisibility(View.VISIBLE);
            } else {
                mBtnRight.setVisibility(View.GONE);
            }
        }

        // Without a listener nothing is cleared, so a content click handler from an earlier model
        // stays, and the close button keeps any handler set by showLoading.
        if (model.listener != null) {
            mVgContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.listener.onClickContent();
                }
            });
            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.listener.onClickClose();
                }
            });
        }
    }

    @Override
    public void setLoadingListener(RideNewEndServiceCheckViewListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Clones the dialog's current constraints, rewires only the content row's right edge, and
     * applies them back, so every other constraint from the layout stays as it is.
     */
    private void constraintContent(boolean isTwoLine) {
        //有副标题时内容区域右侧对齐父布局，否则对齐图片左侧
        ConstraintSet set = new ConstraintSet();
        set.clone(mVgDialog);
        if (isTwoLine) {
            set.connect(mVgContent.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        } else {
            set.connect(mVgContent.getId(), ConstraintSet.RIGHT, mImgImage.getId(), ConstraintSet.LEFT);
        }
        set.applyTo(mVgDialog);
    }

    /**
     * Styles the button from the highlight flag by reading background and textColor out of a style
     * resource. Each attribute is applied only when present, so a style lacking one leaves the
     * button's current value.
     */
    private void setButton(final TextView button, final RideButtonModel model, final RideNewEndServiceCheckViewListenerAdapter listener, final int index) {
        if (button == null || model == null) {
            return;
        }
        button.setText(model.text);
        // This is the inverse of disabled, so a button turned off by disabledWhenClick is
        // re-enabled by the next showView unless the model says disabled.
        button.setEnabled(!model.disabled);
        int style = model.highlight ? R.style.RideConfirmButton : R.style.RideWhiteConfirmButton;

        // set bg
        TypedArray a1 = mContext.obtainStyledAttributes(style, new int[]{android.R.attr.background});
        Drawable drawable1 = a1.getDrawable(0);
        if (drawable1 != null) {
            button.setBackground(drawable1);
        }
        // TypedArrays are pooled and must be recycled after reading.
        a1.recycle();

        // set textColor
        TypedArray a2 = mContext.obtainStyledAttributes(style, new int[]{android.R.attr.textColor});
        ColorStateList colorStateList = a2.getColorStateList(0);
        if (colorStateList != null) {
            button.setTextColor(colorStateList);
        }
        a2.recycle();

        // On a tap the listener receives the index first, then textWhenClick (if non-empty) and
        // disabledWhenClick are applied. For example, with disabledWhenClick true the button
        // accepts one tap and then turns off.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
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
