/*
 * Image with a close button, inflated from a layout. Clicks on either view come to onClick, which
 * sends them to the registered ClickListener as an image click or a close click. setImageUrl loads
 * the picture either from the network or from a local file, chosen by how the string starts.
 */
package com.didi.bike.beatles.container.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.beatles.container.R;

import java.io.File;

public class ImageCloseView extends FrameLayout implements View.OnClickListener {

    private ImageView imageView;

    private ImageView closeButton;

    private ClickListener listener;

    public ImageCloseView(Context context) {
        super(context);
        initView();
    }

    public ImageCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Both child views share this object as their click listener, and onClick tells them apart by
     * identity.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.beatles_image_close_view, this);
        imageView = (ImageView) findViewById(R.id.image);
        closeButton = (ImageView) findViewById(R.id.close);

        imageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input leaves the current image unchanged.
     */
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The "http" prefix also matches https addresses.
        if (url.startsWith("http")) {
            TechServices.getImageService().loadImage(url, 0, imageView);
        }

        if (url.startsWith("/")) {
            File file = new File(url);
            TechServices.getImageService().loadLocalImage(file, imageView);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving before setClickListener is called are dropped.
        if (view == imageView) {
            if (listener != null) {
                listener.onImageClick();
            }
        }

        if (view == closeButton) {
            if (listener != null) {
                listener.onCloseClick();
            }
        }
    }

    /**
     * Receives the two click kinds from onClick.
     */
    public interface ClickListener {
        void onImageClick();

        void onCloseClick();
    }
}
