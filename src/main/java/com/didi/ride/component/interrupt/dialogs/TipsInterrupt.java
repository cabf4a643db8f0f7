/*
 * Shows a tip dialog with confirm and cancel buttons, or, after showRecommend, a recommendation
 * layout that replaces those buttons. onBindView looks up every view, caches it in a field, wires
 * both buttons and fills texts and the icon from the bind bundle. showRecommend and
 * setRecommendSubTitle read those fields, so they have to be called after binding. Confirm taps on
 * either layout report 3 or 1 depending on isAlternate, cancel taps report 0, and taps that
 * FastClickUtils flags as too quick are dropped.
 */
package com.didi.ride.component.interrupt.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ui.widget.HighlightTextView;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.util.FastClickUtils;

/********************************************************
 * 提示弹框
 *********************************************************/
public class TipsInterrupt extends BaseSubComponent {

    /**
     * The view fields stay null until onBindView assigns them.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;
    private LinearLayout recommendLayout;
    private HighlightTextView recommendTitle;
    private TextView recommendSubTitle;
    private TextView recommendConfirm;
    private TextView recommendCancel;
    private boolean isAlternate;

    /**
     * @param isAlternate 为 true 时确认点击回传 3，否则回传 1
     */
    public TipsInterrupt(Context context, boolean isAlternate) {
        super(context);
        this.isAlternate = isAlternate;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_common_tips_interrupt_view, null);
    }

    /**
     * A null or empty title hides the subtitle. showRecommend always hides it, so this call has to
     * come after showRecommend for the subtitle to show.
     */
    public void setRecommendSubTitle(String title){
        if (!TextUtils.isEmpty(title)){
           recommendSubTitle.setVisibility(View.VISIBLE);
           recommendSubTitle.setText(title);
        } else {
            recommendSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the normal buttons, shows the recommendation layout and sets its two listeners. The
     * subtitle is reset to hidden on every call.
     */
    public void showRecommend(CharSequence title){
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.VISIBLE);
        recommendTitle.setText(title);
        recommendSubTitle.setVisibility(View.GONE);
        // Uses the same code choice as the normal confirm button, so the reported code does not
        // reveal which layout was tapped.
        recommendConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (presenter != null) {
                    if (isAlternate) {
                        presenter.notifyComponent(getType(), 3);
                    } else {
                        presenter.notifyComponent(getType(), 1);
                    }
                }
            }
        });

        recommendCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (presenter != null) {
                    presenter.notifyComponent(getType(), 0);
                }
            }
        });
    }

    @Override
    public void onBindView(View view, Bundle bundle) {
        iconView = (ImageView) findView(R.id.img_image);
        titleView = (TextView) findView(R.id.tv_title);
        contentView = (TextView) findView(R.id.tv_content);
        confirmButton = (TextView) findView(R.id.btn_confirm);
        cancelButton = (TextView) findView(R.id.btn_cancel);
        recommendLayout = (LinearLayout) findView(R.id.recommend_layout);
        recommendTitle = (HighlightTextView)findView(R.id.recommend_title);
        recommendSubTitle =  (TextView) findView(R.id.recommend_sub_title);
        recommendConfirm = (TextView) findView(R.id.recommend_btn_confirm);
        recommendCancel = (TextView) findView(R.id.recommend_btn_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (presenter != null) {
                    if (isAlternate) {
                        presenter.notifyComponent(getType(), 3);
                    } else {
                        presenter.notifyComponent(getType(), 1);
                    }

                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (presenter != null) {
                    presenter.notifyComponent(getType(), 0);
                }
            }
        });

        // Without a bundle the listeners are in place, but type, texts and icon stay as inflated.
        if (bundle == null) {
            return;
        }

        // Absent keys give type 0, icon 0 and empty strings. The type replaces the component's
        // type for all later clicks.
        int type = bundle.getInt("interrupt_window_id", 0);
        int icon = bundle.getInt("interrupt_icon", 0);
        final String imageUrl = bundle.getString("interrupt_image", "");
        String title = bundle.getString("interrupt_title", "");
        String content = bundle.getString("interrupt_content", "");

        String confirmText = bundle.getString("interrupt_confirm", "");
        String cancelText = bundle.getString("interrupt_cancel", "");

        setType(type);
        titleView.setText(title);
        contentView.setText(content);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // The cancel button shows only when cancel text is given. With no cancel key, only confirm
        // is visible.
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        }
        // Icon order is a URL loaded remotely, then a positive resource id, then a direct default.
        // biz defaults to 1: 1 picks ride_notify_bike_default and any other value picks
        // ride_notify_ebike_default, both for the loader and for the direct fallback.
        if (!TextUtils.isEmpty(imageUrl)) {
            int biz = bundle.getInt("key_current_biz", 1);
            if(biz == 1) {
                TechServices.getImageService().loadImage(imageUrl, R.drawable.ride_notify_bike_default, iconView);
            } else {
                TechServices.getImageService().loadImage(imageUrl, R.drawable.ride_notify_ebike_default, iconView);
            }
        } else if (icon > 0) {
            iconView.setImageResource(icon);
        }  else {
            int biz = bundle.getInt("key_current_biz", 1);
            if(biz == 1) {
                iconView.setImageResource(R.drawable.ride_notify_bike_default);
            }else{
                iconView.setImageResource(R.drawable.ride_notify_ebike_default);
            }
        }
    }
}
