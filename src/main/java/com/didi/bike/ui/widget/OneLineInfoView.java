/*
 * Single-row white card for the map: an optional left icon loaded from a URL, a title, a content
 * line and an optional right arrow. setInfo decides each child's visibility from which strings are
 * empty, and when an arrow text is given it makes the whole row clickable. The icon loads
 * asynchronously through the image service, and its completion is reported through a click
 * listener the caller passes in. The only constructor takes just a Context, so the view is built
 * from code.
 */
package com.didi.bike.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.ride.R;

/**
 * 地图上使用的白底页面 单行提示
 */
public class OneLineInfoView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private ImageView leftIconView;
    private ImageView rightArrowView;

    public OneLineInfoView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ride_onservice_map_oneline_info_white_window, this);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        leftIconView = findViewById(R.id.left_icon);
        rightArrowView = findViewById(R.id.right_arrow);
    }

    /**
     * 左边图标+title+content 或者 左边图标+content的展示方式
     *
     * @param iconUrl         图标
     * @param title           标题
     * @param content         正文
     * @param rightArrowText  箭头文本，非空时显示箭头
     * @param rightArrowClick 箭头面板点击事件
     * @param leftIconLoadListener   左侧图标加载完成后的回调
     */
    public void setInfo(String iconUrl, String title, String content, String rightArrowText, final View.OnClickListener rightArrowClick,
                        final View.OnClickListener leftIconLoadListener) {
        // When only content is given, it moves into the title slot so the single text shows in the
        // title style; for example, title "" and content "Park here" gives the title "Park here"
        // and a hidden content line.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            String temp = title;
            title = content;
            content = temp;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            // The icon becomes visible at once and keeps its previous image until the bitmap
            // arrives.
            leftIconView.setVisibility(View.VISIBLE);

            // The bitmap is set in the callback each time the image service reports a result, and
            // the load listener is told right after.
            TechServices.getImageService().loadBitmap(iconUrl, new BitmapCallback() {
                @Override
                public void onResult(Bitmap bitmap) {
                    leftIconView.setImageBitmap(bitmap);
                    if (leftIconLoadListener != null) {
                        // Called once per successful load with a null view, never on a tap.
                        leftIconLoadListener.onClick(null);
                    }
                }
            });
        } else {
            leftIconView.setVisibility(View.GONE);
        }
        // Only the emptiness of rightArrowText matters, because its characters are never shown
        // here. When it is non-empty the click is bound to the whole row, not only the arrow.
        if (!TextUtils.isEmpty(rightArrowText)) {
            rightArrowView.setVisibility(VISIBLE);
            setOnClickListener(v -> dispatchClick(rightArrowClick, v));
        } else {
            // Removes any listener left from an earlier setInfo call, so a row without arrow text
            // no longer forwards taps.
            setOnClickListener(null);
            rightArrowView.setVisibility(View.GONE);
        }
    }

    /**
     * rightArrowClick may be null while the arrow is shown; taps then do nothing.
     */
    private static void dispatchClick(View.OnClickListener rightArrowClick, View v) {
        if (rightArrowClick != null) {
            rightArrowClick.onClick(v);
        }
    }
}
