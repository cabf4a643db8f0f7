/*
 * A view showing one image with a close icon over it. Image content comes from a URL or an
 * absolute file path through the configured image loader service. A tap on the image or on the
 * icon is reported to the single listener as onClick or onClose.
 */
package com.didi.dimina.container.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.R;

import java.io.File;

/**
 * 带图片和关闭图标的自定义view
 */

public class ImageCloseView extends FrameLayout implements View.OnClickListener {

    public interface OnImageCloseClickListener {
        void onClick();

        void onClose();
    }

    private OnImageCloseClickListener mListener;

    /**
     * Both views are found in the inflated layout, and this view is registered as the click
     * listener for each.
     */
    private ImageView mIvImage, mIvClose;

    public ImageCloseView(Context context) {
        super(context);
        init();
    }

    public ImageCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dimina_image_close_view, this);
        mIvImage = (ImageView) findViewById(R.id.image);
        mIvClose = (ImageView) findViewById(R.id.close);
        mIvImage.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    public void setClickListener(OnImageCloseClickListener listener) {
        mListener = listener;
    }

    public void setImageUrl(String path) {
        if(TextUtils.isEmpty(path)){
            return;
        }

        // Any path starting with "http", including "https", is loaded as a remote URL.
        if(path.startsWith("http")){
            Dimina.getConfig().getAdapterConfig().getImageLoaderService().loadInto(getContext(), path, 0, mIvImage);
        }

        // A path starting with "/" is loaded as a local file. Paths matching neither prefix load
        // nothing and leave the image unchanged.
        if(path.startsWith("/")){
            File imgFile = new File(path);
            Dimina.getConfig().getAdapterConfig().getImageLoaderService().loadInto(getContext(), imgFile, mIvImage);
        }

    }

    @Override
    public void onClick(View v) {
        // The clicked view decides which callback runs, and nothing runs when no listener is set.
        if (v == mIvImage && mListener != null) {
            mListener.onClick();
        }
        if (v == mIvClose && mListener != null) {
            mListener.onClose();
        }
    }
}
