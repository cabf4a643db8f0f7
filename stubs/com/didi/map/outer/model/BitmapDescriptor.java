// Replacement for the DiDi map SDK's image class (the map renderer is not shipped; its plain model
// classes are rewritten here): an image for a marker, kept as a bitmap or read from the assets.
package com.didi.map.outer.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapDescriptor {

    private Bitmap mBitmap;
    private final String mAssetPath;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
        mAssetPath = null;
    }

    BitmapDescriptor(String assetPath) {
        mAssetPath = assetPath;
    }

    /** The image; one from the assets is read on first use. */
    public Bitmap getBitmap(Context context) {
        if (mBitmap == null && mAssetPath != null && context != null) {
            try (InputStream in = context.getAssets().open(mAssetPath)) {
                mBitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        return mBitmap;
    }
}
