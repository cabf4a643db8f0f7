/*
 * Fills a one-line service bubble with a title, a content line, a remote left icon and a right
 * arrow, each hidden when its input is empty. The icon is fetched through the AmmoxTechService
 * image loader. The bubble becomes clickable only when a jump URL is given, and then forwards
 * clicks to the supplied listener. Each branch sets visibility explicitly, so setBubbleInfo can be
 * called again on the same view.
 */
package com.didi.bike.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.ride.R;

/**
 * 服务气泡
 */
public class RideOnServiceBubbleView extends LinearLayout {

    private TextView titleTv;
    private TextView contentTv;

    private ImageView leftImageView;
    private ImageView rightArrowView;

    /**
     * 服务气泡
     *
     * @param context 上下文
     */
    public RideOnServiceBubbleView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ride_onservice_map_oneline_info_white_window, this);
        titleTv = (TextView) findViewById(R.id.title);
        contentTv = (TextView) findViewById(R.id.content);
        leftImageView = (ImageView) findViewById(R.id.left_icon);
        rightArrowView = (ImageView) findViewById(R.id.right_arrow);
    }


    public void setBubbleInfo(String iconUrl, String title, String content, String jumpUrl, View.OnClickListener bubbleListener, View.OnClickListener iconLoadCallback) {
        // title为空而内容不为空时，把内容放到title中显示
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            title = content;
            content = "";
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(VISIBLE);
            contentTv.setText(content);
        } else {
            contentTv.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            leftImageView.setVisibility(VISIBLE);
            // The bitmap is set only when the listener fires; iconLoadCallback then receives a
            // null view, so it must not use its argument.
            AmmoxTechService.getImageLoaderService().load(iconUrl, new FinishBitmapListener() {
                @Override
                public void onBitmapFinish(Bitmap bitmap) {
                    leftImageView.setImageBitmap(bitmap);
                    if (iconLoadCallback != null) {
                        iconLoadCallback.onClick(null);
                    }
                }
            });
        } else {
            // Hiding keeps any bitmap set by an earlier call in the view.
            leftImageView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(jumpUrl)) {
            rightArrowView.setVisibility(VISIBLE);
            // jumpUrl itself is not opened here; it only decides whether clicks reach
            // bubbleListener, which may be null.
            this.setOnClickListener(v -> {
                if (bubbleListener != null) {
                    bubbleListener.onClick(v);
                }
            });
        } else {
            // Cleared so a reused bubble drops the click handler from a previous call.
            this.setOnClickListener(null);
            rightArrowView.setVisibility(GONE);
        }
    }

}
