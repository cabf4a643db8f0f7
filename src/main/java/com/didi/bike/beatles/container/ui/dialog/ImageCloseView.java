/*
 * A framed view holding an image and a close button, inflated from a layout, that forwards taps on
 * either child to one optional listener as onClick or onClose. setImageUrl loads either a remote
 * URL or an absolute local file path into the image through the shared image loader service.
 */
package com.didi.bike.beatles.container.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.beatles.container.R;

import java.io.File;

public class ImageCloseView extends FrameLayout implements View.OnClickListener {

    public interface OnImageCloseClickListener {
        void onClick();

        void onClose();
    }

    private ImageView mIvImage;
    private ImageView mIvClose;
    private OnImageCloseClickListener mListener;

    public ImageCloseView(Context context) {
        super(context);
        init();
    }

    public ImageCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageCloseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so both children exist before any setter runs. The view itself
     * listens for clicks on both children, and onClick tells them apart by reference.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.beatles_image_close_view, this);
        mIvImage = findViewById(R.id.image);
        mIvClose = findViewById(R.id.close);
        mIvImage.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    public void setClickListener(OnImageCloseClickListener listener) {
        mListener = listener;
    }

    /**
     * A null or empty url leaves the current image as it is. Only strings starting with "http"
     * (which also covers "https") or "/" are loaded, and any other form, such as a relative path,
     * is ignored.
     */
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            AmmoxTechService.getImageLoaderService().loadInto(url, 0, mIvImage);
        }
        if (url.startsWith("/")) {
            File imgFile = new File(url);
            AmmoxTechService.getImageLoaderService().loadInto(imgFile, mIvImage);
        }
    }

    /**
     * Taps that arrive before a listener is set are dropped.
     */
    @Override
    public void onClick(View v) {
        if (v == mIvImage) {
            if (mListener != null) {
                mListener.onClick();
            }
        }
        if (v == mIvClose) {
            if (mListener != null) {
                mListener.onClose();
            }
        }
    }
}
