/*
 * Shows one remote image with a close button and an optional text label, and picks the image's
 * scale type from two sizes that arrive separately. The view's size comes from a global-layout
 * callback and the bitmap's size from the image loader. Each source stores its numbers in fields
 * and then calls updateScaleType, which does nothing until all four are non-zero, so whichever
 * arrives second decides. Once a scale type is set, the layout listener is removed; onDestroy also
 * removes it in case that never happened.
 */
package com.didi.bike.cms.ui.alignbottomimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.cms.R;
import com.didi.bike.cms.ui.banner.DataBean;

/**
 * 底部对齐的图片容器
 */
public class AlignBottomImgContainer extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private ImageView mIvContent;
    private ImageView mIvClose;

    /**
     * View size in pixels, refreshed on each layout pass until the scale type is set; 0 means not
     * yet measured.
     */
    private int imgH, imgW;
    /**
     * Bitmap size reported by the loader; it stays 0 if the load yields null, which keeps
     * updateScaleType from acting.
     */
    private int gifW, gifH;

    public AlignBottomImgContainer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lego_align_bottom_img_layout, this, true);
        mIvContent = findViewById(R.id.iv_content);
        mIvClose = findViewById(R.id.iv_close);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击事件,防止下面的视图被点击
            }
        });
        mIvContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (this.mIvContent != null) {
            imgH = mIvContent.getHeight();
            imgW = mIvContent.getWidth();
            updateScaleType();
        }
    }

    public void updateData(DataBean dataBean, OnClickListener jumpListener, OnClickListener onCloseListener) {
        final String imgUrl = dataBean.img;
        final String jumpLink = dataBean.jumpLink;
        AmmoxTechService.getImageLoaderService().load(imgUrl, new FinishBitmapListener() {
            @Override
            public void onBitmapFinish(Bitmap bitmap) {
                if (bitmap != null) {
                    gifH = bitmap.getHeight();
                    gifW = bitmap.getWidth();
                }
                updateScaleType();
                // The first load only measures the bitmap; the same URL is then loaded into the
                // view itself.
                AmmoxTechService.getImageLoaderService().loadInto(imgUrl, 0, mIvContent);
            }
        });

        if (!TextUtils.isEmpty(jumpLink)) {
            mIvContent.setOnClickListener(jumpListener);
        }
        mIvClose.setOnClickListener(onCloseListener);
        TextView tv = findViewById(R.id.ad_tv_label);
        // INVISIBLE rather than GONE keeps the label's space in the layout when there is no logo.
        tv.setVisibility(TextUtils.isEmpty(dataBean.logo) ? INVISIBLE : VISIBLE);
        if (!TextUtils.isEmpty(dataBean.logo)) {
            tv.setText(dataBean.logo);
        }
    }

    private void updateScaleType() {
        if (imgH == 0 || imgW == 0) {
            return;
        }
        if (gifH == 0 || gifW == 0) {
            return;
        }
        if (mIvContent == null) {
            return;
        }
        /*
         *   imgW     gifW
         *     x   ?    y
         *   imgH  ?    gifH
         *   x*gifH ? y*imgH
         */
        if (imgW*gifH < imgH*gifW) {
            mIvContent.setScaleType(ImageView.ScaleType.FIT_END);
        } else {
            mIvContent.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        mIvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void onDestroy() {
        mIvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
