/*
 * Inflates the reduction layout and shows a ReductionInfo in it. Title and content appear as text,
 * the level and subtitle are joined into one line, and a badge image is loaded asynchronously by
 * URL. Confirm taps go to whichever listener is set when the tap happens, or are dropped if none
 * is set.
 */
package com.didi.ride.component.poorexpreduction.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.DrawableCallback;
import com.didi.ride.R;
import com.didi.ride.component.poorexpreduction.model.ReductionInfo;

public class ReductionViewImpl implements ReductionView {

    private final Context context;

    private final View rootView;

    private final TextView titleView;
    private final TextView contentView;
    private final TextView levelView;
    private final TextView confirmButton;
    private final ImageView levelIcon;

    private ConfirmListener confirmListener;

    public ReductionViewImpl(Context context, ViewGroup root) {
        this.context = context;
        // Because attachToRoot is false, the container only supplies layout params, and the caller
        // adds rootView itself.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ride_poor_exp_reduction_view, root, false);
        this.titleView = this.rootView.findViewById(R.id.tv_title);
        this.contentView = this.rootView.findViewById(R.id.tv_content);
        this.levelView = this.rootView.findViewById(R.id.tv_level_content);
        this.confirmButton = this.rootView.findViewById(R.id.btn_confirm);
        this.levelIcon = this.rootView.findViewById(R.id.img_level);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setConfirmListener can be called after
                // construction, as PoorExpReductionComponent does.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    @Override
    public void bindInfo(ReductionInfo info) {
        if (info == null) {
            return;
        }

        titleView.setText(info.title);
        contentView.setText(info.content);
        levelView.setText(info.subtitle);
        // The text becomes the formatted level string followed directly by the subtitle. For
        // example, level "3" and subtitle "X" give the ride_member_level_text resource filled with
        // 3, then X.
        levelView.setText(String.format("%s%s",
                getView().getContext().getString(R.string.ride_member_level_text, String.valueOf(info.level)),
                info.subtitle));

        TechServices.getImageService().loadDrawable(info.badgeUrl, new DrawableCallback() {
            @Override
            public void onResult(Drawable drawable) {
                // A null drawable leaves the current icon unchanged.
                if (levelIcon != null && drawable != null) {
                    levelIcon.setImageDrawable(drawable);
                }
            }
        });
    }

    @Override
    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public View getView() {
        return this.rootView;
    }
}
