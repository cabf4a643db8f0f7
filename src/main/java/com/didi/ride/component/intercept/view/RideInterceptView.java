/*
 * Renders the intercept dialog from ride_intercept_view. One root view, hidden at start, switches
 * between a loading state and a dialog state. show fills the title, subtitle, content, icons and
 * up to two buttons from a RideInterceptModel, rewires the content constraint depending on the
 * subtitle, and routes clicks to the model's listener. showLoading hides the dialog part and runs
 * the loading view with custom text, and hide sets the root to GONE. The host must add getView to
 * its own layout, because the inflate does not attach it.
 */
package com.didi.ride.component.intercept.view;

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
import com.didi.ride.component.intercept.model.RideButtonModel;
import com.didi.ride.component.intercept.model.RideInterceptModel;
import com.didi.ride.ui.widget.loading.RideNewLoadingStateView;
import com.didi.ride.util.ImageLoaderUtil;
import com.didi.sdk.util.collection.CollectionUtil;

public class RideInterceptView implements IRideInterceptView {

    private final Context context;
    private final View rootView;
    private final ImageView closeButton;
    private final RideNewLoadingStateView loadingView;
    private final ConstraintLayout dialogLayout;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final ViewGroup contentGroup;
    private final TextView contentView;
    private final ImageView contentIconView;
    private final TextView leftButton;
    private final TextView rightButton;
    /**
     * True only while the loading state is up: showLoading sets it, and both show and hide clear
     * it.
     */
    private boolean showing;

    public RideInterceptView(Context context, ViewGroup parent) {
        this.context = context;
        // attachToRoot is false, so parent only supplies layout params; the caller has to add
        // getView() to a container itself.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ride_intercept_view, parent, false);
        this.closeButton = this.rootView.findViewById(R.id.img_close);
        this.loadingView = this.rootView.findViewById(R.id.v_loading);
        this.dialogLayout = this.rootView.findViewById(R.id.vg_dialog);
        this.imageView = this.rootView.findViewById(R.id.img_image);
        this.titleView = this.rootView.findViewById(R.id.tv_title);
        this.subtitleView = this.rootView.findViewById(R.id.tv_subtitle);
        this.contentGroup = this.rootView.findViewById(R.id.vg_content);
        this.contentView = this.rootView.findViewById(R.id.tv_content);
        this.contentIconView = this.rootView.findViewById(R.id.img_content_icon);
        this.leftButton = this.rootView.findViewById(R.id.btn_left);
        this.rightButton = this.rootView.findViewById(R.id.btn_right);
        // 默认隐藏
        this.rootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void hide() {
        if (this.rootView != null) {
            this.rootView.setVisibility(View.GONE);
            this.showing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return this.showing;
    }

    @Override
    public void showLoading(String text) {
        if (this.rootView == null) {
            return;
        }
        this.showing = true;
        // The loading part and the dialog part are mutually exclusive inside the root, and show
        // swaps these two visibilities back.
        this.loadingView.setVisibility(View.VISIBLE);
        this.dialogLayout.setVisibility(View.GONE);
        this.rootView.setVisibility(View.VISIBLE);
        // 设置文案，开启loading
        this.loadingView.setText(text);
        this.loadingView.startLoading();
    }

    @Override
    public void show(final RideInterceptModel model) {
        // A null model leaves the view exactly as it was, whether visible or not.
        if (this.rootView == null || model == null) {
            return;
        }
        this.showing = false;
        // 隐藏loading，显示根布局和Dialog
        this.loadingView.setVisibility(View.GONE);
        this.dialogLayout.setVisibility(View.VISIBLE);
        this.rootView.setVisibility(View.VISIBLE);
        // 设置文案
        this.titleView.setText(model.title);
        // Every field is rewritten on each call because the same widgets are reused across
        // dialogs. For example, a failure dialog with a subtitle followed by a confirm dialog
        // without one must hide the subtitle again and move the content anchor back.
        if (!TextUtils.isEmpty(model.subTitle)) {
            this.subtitleView.setText(model.subTitle);
            this.subtitleView.setVisibility(View.VISIBLE);
            // 需要显示子标题，内容容器右侧与父布局右侧对齐
            updateContentLayout(true);
        } else {
            this.subtitleView.setVisibility(View.GONE);
            // 不需要显示子标题，内容容器右侧与主图左侧对齐
            updateContentLayout(false);
        }
        this.contentView.setText(model.content);
        // 内容图片，优先使用网络图片，其次资源图片，最后只显示文案
        if (!TextUtils.isEmpty(model.contentIconUrl)) {
            // A non-empty URL takes priority over contentIconRes, and a resource id of 0 or less
            // counts as no icon; the main image below follows the same order.
            ImageLoaderUtil.loadInto(this.contentIconView, model.contentIconUrl);
            this.contentIconView.setVisibility(View.VISIBLE);
        } else if (model.contentIconRes > 0) {
            this.contentIconView.setImageResource(model.contentIconRes);
            this.contentIconView.setVisibility(View.VISIBLE);
        } else {
            this.contentIconView.setVisibility(View.GONE);
        }
        // 显示主图，优先使用网络图片，其次资源图片，最后就隐藏不显示
        if (!TextUtils.isEmpty(model.imageUrl)) {
            ImageLoaderUtil.loadInto(this.imageView, model.imageUrl);
            this.imageView.setVisibility(View.VISIBLE);
        } else if (model.imageRes > 0) {
            this.imageView.setImageResource(model.imageRes);
            this.imageView.setVisibility(View.VISIBLE);
        } else {
            this.imageView.setVisibility(View.GONE);
        }
        // 显示按钮
        if (!CollectionUtil.isEmpty(model.buttons)) {
            bindButton(this.leftButton, model.buttons.get(0), model.listener, 0);
            this.leftButton.setVisibility(View.VISIBLE);
            if (model.buttons.size() > 1) {
                bindButton(this.rightButton, model.buttons.get(1), model.listener, 1);
                this.rightButton.setVisibility(View.VISIBLE);
            } else {
                this.rightButton.setVisibility(View.GONE);
            }
        } else {
            this.leftButton.setVisibility(View.GONE);
            this.rightButton.setVisibility(View.GONE);
        }
        // 绑定点击事件
        if (model.listener != null) {
            this.contentGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is captured, so each later show installs new handlers that point
                    // to the newer model's listener.
                    model.listener.onContentClick();
                }
            });
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.listener.onCloseClick();
                }
            });
        }
    }

    /**
     * Reconnects the content group's right edge on a copy of the dialog's current constraints and
     * applies the copy back. Cloning keeps all other constraints intact, and running this on every
     * show switches cleanly between the parent and image anchors.
     */
    private void updateContentLayout(boolean needAlignSubtitle) {
        ConstraintSet set = new ConstraintSet();
        set.clone(dialogLayout);
        if (needAlignSubtitle) {
            // 内容布局的右侧和父布局的右侧对齐
            set.connect(
                    this.contentGroup.getId(),
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT
            );
        } else {
            // 内容布局的右侧和主图的左侧对齐
            set.connect(
                    this.contentGroup.getId(),
                    ConstraintSet.RIGHT,
                    this.imageView.getId(),
                    ConstraintSet.LEFT
            );
        }
        // 应用约束的修改
        set.applyTo(dialogLayout);
    }

    /**
     * 设置按钮，根据数据模型设置不同样式式的按钮效果
     *
     * @param button 按钮控件
     * @param model  按钮模型
     * @param listener 按钮点击事件
     * @param index 按钮在数据中的下标
     */
    private void bindButton(final TextView button, final RideButtonModel model, final RideInterceptViewListenerAdapter listener, final int index) {
        // A null button or model leaves the widget untouched, including any click handler from an
        // earlier bind.
        if (button != null && model != null) {
            button.setText(model.text);
            // Enabled state is reset from disabled on every bind, which undoes a disableOnClick
            // from an earlier tap.
            button.setEnabled(!model.disabled);
            // 根据模型区分使用不同的style配置
            int styleRes;
            // highlight chooses between two styles, and only their background and text color are
            // copied onto the button; other style attributes are not applied.
            if (model.highlight) {
                styleRes = R.style.RideConfirmButton;
            } else {
                styleRes = R.style.RideWhiteConfirmButton;
            }
            // 读取style里配置的背景设置，使用的原生属性
            int[] background = {android.R.attr.background};
            // obtainStyledAttributes reads the attribute straight from the style resource; each
            // TypedArray must be recycled once the value has been taken.
            TypedArray array = context.obtainStyledAttributes(styleRes, background);
            Drawable backgroundDrawable = array.getDrawable(0);
            // When the style lacks the attribute, the button keeps its previous background; text
            // color below is handled the same way.
            if (backgroundDrawable != null) {
                button.setBackground(backgroundDrawable);
            }
            array.recycle();
            // 读取style里配置的文字颜色配置，使用的原生属性
            int[] textColor = {android.R.attr.textColor};
            TypedArray array1 = context.obtainStyledAttributes(styleRes, textColor);
            ColorStateList colorsDrawable = array1.getColorStateList(0);
            if (colorsDrawable != null) {
                button.setTextColor(colorsDrawable);
            }
            array1.recycle();
            // 设置点击事件
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 执行点击事件的回调
                    if (listener != null) {
                        // The listener runs before subText and disableOnClick are applied, so a
                        // tap is always delivered, even for a button that disables itself.
                        listener.onButtonClick(index);
                    }
                    // 如果需要修改按钮文案
                    if (!TextUtils.isEmpty(model.subText)) {
                        // The swap changes only the widget; the model keeps its original text for
                        // the next bind.
                        button.setText(model.subText);
                    }
                    // 如果需要在点击之后禁用按钮
                    if (model.disableOnClick) {
                        button.setEnabled(false);
                    }
                }
            });
        }
    }
}
