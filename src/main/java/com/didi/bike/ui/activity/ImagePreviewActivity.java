/*
 * Shows one image whose path comes in the "bundle.image.path" extra and tells the caller whether
 * the user chose to delete it. The path is read in onCreate, but Glide loads the image only after
 * the window gains focus, at the ImageView's measured size. Every exit sets RESULT_OK: the delete
 * button returns true with the path, and both the header back button and the system back key
 * return false.
 */
package com.didi.bike.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.onecar.base.BaseActivity;
import com.didi.onecar.base.PresenterGroup;
import com.didi.ride.R;

public class ImagePreviewActivity extends BaseActivity {

    private String   imagePath;

    private ImageView previewImage;

    /**
     * Returns null, as does createPresenterGroup; the screen's content is set with setContentView
     * in onCreate.
     */
    @Override public View getView() {
        return null;
    }

    @Override protected PresenterGroup createPresenterGroup() {
        return null;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bike_image_preview_view);
        initViews();
    }

    private void initViews() {
        // If the extra is missing, imagePath is null, so onWindowFocusChanged skips loading and a
        // delete result carries that null path back.
        imagePath = getIntent().getStringExtra("bundle.image.path");
        previewImage = (ImageView) findViewById(R.id.image_preview_view);
        findViewById(R.id.image_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView deleteButton = (TextView) findViewById(R.id.image_preview_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("bundle.image.delete", true);
                intent.putExtra("bundle.image.path", imagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Loading waits for focus because the target size comes from the view's width and height,
     * which are only set after layout and may be zero before it. The load runs again on every
     * focus gain.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        if (hasFocus) {
            Glide.with(this).asBitmap().load(imagePath).into(new SimpleTarget<Bitmap>(previewImage.getWidth(), previewImage.getHeight()) {


                @Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    showBitmap(resource, transition);
                }

                public void showBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                    previewImage.setImageBitmap(resource);
                }


            });
        }
    }

    /**
     * Overridden so that back returns RESULT_OK with delete set to false, not the default canceled
     * result; the header back button goes through here too.
     */
    @Override public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("bundle.image.delete", false);
        setResult(RESULT_OK, intent);
        finish();
    }
}
