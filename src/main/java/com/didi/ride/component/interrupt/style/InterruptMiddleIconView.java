/*
 * Builds a modal interrupt dialog with a header image, title, content and confirm/cancel buttons,
 * fills it from a Bundle, and reports each button tap to the presenter as a code tied to the
 * window id. setupView must run first, because it binds every view field and installs the
 * listeners on the plain buttons; setRecommendView and updateRecommendSubTitle then use those
 * fields. setRecommendView hides the plain buttons and shows a recommendation block whose buttons
 * send the same codes. The header image comes from a URL if one is given, else from a resource id,
 * else from a default picked by the business type in the Bundle.
 */
package com.didi.ride.component.interrupt.style;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ui.widget.HighlightTextView;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.util.FastClickUtils;

/**
 * 弹窗页面，显示header icon, title, content, 确认按钮，取消按钮
 */
public class InterruptMiddleIconView extends RideAbsInterruptView {
    private ImageView imgImage;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnConfirm;
    private HighlightTextView recommendTitle;
    private TextView recommendSubTitle;
    private TextView recommendBtnConfirm;
    private TextView recommendBtnCancel;
    private TextView btnCancel;
    /**
     * Set at construction and read on each confirm tap: true sends code 3 and false sends code 1,
     * while both cancel buttons always send 0.
     */
    private boolean isNotify;
    private LinearLayout recommendLayout;

    public InterruptMiddleIconView(Context context, boolean isNotify) {
        super(context);
        this.isNotify = isNotify;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes are not resolved against any
        // container here.
        View view = inflater.inflate(R.layout.ride_common_tips_interrupt_view, null);
        return view;
    }

    /**
     * 更新推荐副标题
     */
    public void updateRecommendSubTitle(String subTitle) {
        // TextUtils.isEmpty treats null as empty, so null or "" hides the subtitle instead of
        // leaving a blank row.
        if (!TextUtils.isEmpty(subTitle)) {
            recommendSubTitle.setVisibility(View.VISIBLE);
            recommendSubTitle.setText(subTitle);
        } else {
            recommendSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏按钮，显示推荐布局
     */
    public void setRecommendView(CharSequence recommendString) {
        // 隐藏按钮
        btnConfirm.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        // 显示推荐布局
        this.recommendLayout.setVisibility(View.VISIBLE);
        this.recommendTitle.setText(recommendString);
        // The subtitle starts hidden each time, and a later updateRecommendSubTitle call with
        // non-empty text shows it again.
        this.recommendSubTitle.setVisibility(View.GONE);

        // setOnClickListener replaces any earlier listener, so calling this method again does not
        // stack handlers.
        recommendBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that FastClickUtils judges too close to the previous one is dropped, so
                // one quick double tap sends only a single notification.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Until a presenter is attached, taps do nothing.
                if (mPresenter != null) {
                    if (isNotify) {
                        mPresenter.notifyComponent(getWindowId(), 3);
                    } else {
                        mPresenter.notifyComponent(getWindowId(), 1);
                    }
                }
            }
        });

        recommendBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.notifyComponent(getWindowId(), 0);
                }
            }
        });
    }

    @Override
    public void setupView(View rootView, Bundle data) {
        imgImage = (ImageView) findView(R.id.img_image);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvContent = (TextView) findView(R.id.tv_content);
        btnConfirm = (TextView) findView(R.id.btn_confirm);
        btnCancel = (TextView) findView(R.id.btn_cancel);
        recommendLayout = (LinearLayout) findView(R.id.recommend_layout);
        recommendTitle = (HighlightTextView) findView(R.id.recommend_title);
        recommendSubTitle = (TextView) findView(R.id.recommend_sub_title);
        recommendBtnConfirm = (TextView) findView(R.id.recommend_btn_confirm);
        recommendBtnCancel = (TextView) findView(R.id.recommend_btn_cancel);

        // Sends the same codes as the recommendation confirm; for example, with isNotify false
        // this calls notifyComponent(windowId, 1).
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (mPresenter != null) {
                    if (isNotify) {
                        mPresenter.notifyComponent(getWindowId(), 3);
                    } else {
                        mPresenter.notifyComponent(getWindowId(), 1);
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.notifyComponent(getWindowId(), 0);
                }
            }
        });

        // The listeners are installed before this check, so without a Bundle the buttons still
        // report taps, but they keep the layout's text and the window id is left unchanged.
        if (data == null) {
            return;
        }

        // A missing key falls back to a default: id 0, icon 0, and "" for every string.
        int id = data.getInt("interrupt_window_id", 0);
        int icon = data.getInt("interrupt_icon", 0);
        String imgUrl = data.getString("interrupt_image", "");
        String title = data.getString("interrupt_title", "");
        String content = data.getString("interrupt_content", "");
        String confirm = data.getString("interrupt_confirm", "");
        String cancel = data.getString("interrupt_cancel", "");

        setWindowId(id);
        tvTitle.setText(title);
        tvContent.setText(content);

        // An empty confirm label keeps the layout's own text, while an empty cancel label hides
        // the cancel button entirely.
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }

        if (TextUtils.isEmpty(cancel)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancel);
            btnCancel.setVisibility(View.VISIBLE);
        }

        // Image precedence is URL, then a positive icon resource id, then a default drawable; for
        // example, with no URL, icon 0 and key_current_biz 2, the ebike default is shown.
        if (!TextUtils.isEmpty(imgUrl)) {
            // 默认图按当前业务类型选择
            int bizType = data.getInt("key_current_biz", 1);
            if (bizType == 1) {
                // The default drawable for the business type is passed to the loader together with
                // the URL.
                AmmoxTechService.getImageLoaderService().loadInto(imgUrl, R.drawable.ride_notify_bike_default, imgImage);
            } else {
                AmmoxTechService.getImageLoaderService().loadInto(imgUrl, R.drawable.ride_notify_ebike_default, imgImage);
            }
        } else {
            if (icon > 0) {
                imgImage.setImageResource(icon);
            } else {
                // 默认图按当前业务类型选择
                int bizType = data.getInt("key_current_biz", 1);
                if (bizType == 1) {
                    imgImage.setImageResource(R.drawable.ride_notify_bike_default);
                } else {
                    imgImage.setImageResource(R.drawable.ride_notify_ebike_default);
                }
            }
        }
    }
}
