/*
 * Shows either an add area (an icon plus optional hint text) or a picked image preview, swaps
 * visibility between the two, and records which one is up in hasImage. Taps on the preview and on
 * the add area go to separate listener methods. When the width_Height_Type attribute selects
 * aspect-ratio mode, onMeasure derives one side from the other using the width and height weights
 * read from XML.
 */
package com.didi.bike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.R;

public class ImageThumbnailView extends FrameLayout {
    /**
     * Which side is derived in aspect-ratio mode: WIDTH computes the width from the height, and
     * HEIGHT computes the height from the width.
     */
    private static final int ORIENTATION_WIDTH = 1;
    private static final int ORIENTATION_HEIGHT = 2;
    private static final int SIZE_TYPE_NORMAL = 1;
    private static final int SIZE_TYPE_ASPECT_RATIO = 2;

    private RoundBorderImageView previewImage;
    private LinearLayout addArea;
    private ImageView addIcon;
    private String hints;
    private ImageClickListener clickListener;
    private int sizeType = SIZE_TYPE_NORMAL;
    private int orientation;
    /**
     * Ratio weights read from XML; both default to -1 when the attribute is missing.
     */
    private int widthWeight;
    private int heightWeight;
    private boolean hasImage = false;

    public ImageThumbnailView(@NonNull Context context) {
        this(context, null);
    }

    public ImageThumbnailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageThumbnailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When the view is built in code without attributes, sizeType stays normal, so onMeasure
        // leaves the specs untouched and the weights are never used.
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ImageThumbnailView);
            hints = typedArray.getString(R.styleable.ImageThumbnailView_add_hints);
            sizeType = typedArray.getInt(R.styleable.ImageThumbnailView_width_Height_Type, SIZE_TYPE_NORMAL);
            orientation = typedArray.getInt(R.styleable.ImageThumbnailView_match_parent_orientation, ORIENTATION_HEIGHT);
            widthWeight = typedArray.getInt(R.styleable.ImageThumbnailView_width_weight, -1);
            heightWeight = typedArray.getInt(R.styleable.ImageThumbnailView_height_weight, -1);
            typedArray.recycle();
        }
        initView(context);

    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comp_image_preview, this, true);
        previewImage = (RoundBorderImageView) findViewById(R.id.image_preview);
        addArea = (LinearLayout) findViewById(R.id.image_add_area);
        addIcon = (ImageView) findViewById(R.id.image_add_icon);
        final TextView textView = (TextView) findViewById(R.id.image_add_text);
        // The hint text view is hidden, rather than left blank, when the attribute is absent or
        // empty.
        if (TextUtils.isEmpty(hints)) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(hints);
        }
        previewImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPreviewClick();
                }
            }
        });
        addArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAddClick();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (SIZE_TYPE_ASPECT_RATIO == sizeType) {
            // Only the size parts of the specs are read; the result is forced to EXACTLY so the
            // derived size is taken as it is.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (orientation == ORIENTATION_WIDTH) {
                width = widthWeight * height / heightWeight;
            } else if (ORIENTATION_HEIGHT == orientation) {
                // Multiplies before dividing to keep integer precision: weights 4:3 and a width of
                // 400 give a height of 3 * 400 / 4 = 300. With both weights at the default -1 the
                // ratio is 1, so the view comes out square.
                height = heightWeight * width / widthWeight;
            }
            // An orientation other than the two constants leaves both sizes as given but still
            // makes them exact.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.clickListener = listener;
    }

    public void setImagePreview(Bitmap bitmap) {
        previewImage.setImageBitmap(bitmap);
        previewImage.setVisibility(VISIBLE);
        addArea.setVisibility(GONE);
        // The flag changes only through this method and resetPreview.
        hasImage = true;
    }

    public void resetPreview() {
        // Only visibility changes; the previous bitmap stays on the hidden image view.
        previewImage.setVisibility(GONE);
        addArea.setVisibility(VISIBLE);
        hasImage = false;
    }

    public void setAddViewImage(@DrawableRes int resourceId) {
        addIcon.setImageResource(resourceId);
    }

    public boolean hasImage() {
        return hasImage;
    }

    public interface ImageClickListener {
        void onPreviewClick();

        void onAddClick();
    }
}
