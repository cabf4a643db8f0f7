/*
 * Shows a full-screen preview of an image file whose path arrives in the launching intent, and
 * reports back to the caller whether the user chose to delete it. When the window gains focus, the
 * preview view has a measured size. The code then reads the file's pixel dimensions, fits them to
 * the view, asks the ImageLoader service for a scaled bitmap, and turns a wider-than-tall result
 * by 90 degrees. The back and delete paths both finish with RESULT_OK, so callers must read the
 * delete extra to tell them apart.
 */
package com.quavinex.blackhorse.ui.imagepreview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.image.BitmapTarget;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseActivity;

import java.io.File;

public class ImagePreviewActivity extends BaseActivity {

    private ImageView previewView;
    private String imagePath;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.ride_activity_image_preview);
        initViews();
    }

    private void initViews() {
        // The path comes from the launching intent and is echoed back in the delete result.
        imagePath = getIntent().getStringExtra("key_image_path");
        previewView = (ImageView) findViewById(R.id.image_preview_view);
        findViewById(R.id.image_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView deleteBtn = (TextView) findViewById(R.id.image_preview_delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete result carries the path so the caller knows which image to drop.
                Intent resultData = new Intent();
                resultData.putExtra("key_image_delete", true);
                resultData.putExtra("key_image_path", imagePath);
                setResult(Activity.RESULT_OK, resultData);
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Work waits for focus because the view's width and height are still zero before layout.
        // Focus can return after the window loses it, so this block may run more than once.
        if (hasFocus) {
            ImageLoader loader = ServiceManager.getInstance().getService(ImagePreviewActivity.this, ImageLoader.class);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);

            // true when the image is wider than it is tall
            boolean landscape = false;
            int shortS;
            int longS;
            // Square images fall to the else branch and count as landscape.
            if (opts.outHeight > opts.outWidth) {
                shortS = opts.outWidth;
                longS = opts.outHeight;
            } else {
                shortS = opts.outHeight;
                longS = opts.outWidth;
                landscape = true;
            }

            // Example: view 1080x1920, image 3000x4000 gives short 3000, long 4000. The image
            // ratio of 1.33 is below the view's 1.78, so short becomes 1080 and long becomes
            // 1920*1080/1080 = 1920. The pair takes the view's aspect, not the image's, and uses
            // integer division.
            if (shortS > previewView.getWidth() || longS > previewView.getHeight()) {
                if (longS * 1.0f / shortS > previewView.getHeight() * 1.0f / previewView.getWidth()) {
                    longS = previewView.getHeight();
                    shortS = previewView.getWidth() * longS / previewView.getHeight();
                } else {
                    shortS = previewView.getWidth();
                    longS = previewView.getHeight() * shortS / previewView.getWidth();
                }
            }

            // Landscape passes (short, long) as the size pair, and portrait passes (long, short).
            loader.writeToFile(new File(imagePath), landscape ? shortS : longS, !landscape ? shortS : longS, new BitmapTarget() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // Any bitmap wider than tall is turned a quarter turn before display.
                    if (bitmap.getHeight() < bitmap.getWidth()) {
                        bitmap = rotateBitmap(bitmap, 90);
                    }
                    previewView.setImageBitmap(bitmap);
                }
            });
        }
    }

    Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        // The rotation pivots on the bitmap centre; createBitmap filters the result, and running
        // out of memory returns null.
        matrix.setRotate(orientation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        try {
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The back result marks no deletion and carries no path.
        Intent resultData = new Intent();
        resultData.putExtra("key_image_delete", false);
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }
}
