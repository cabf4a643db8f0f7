/*
 * Shows a single Bitmap in a full-screen dialog layout. findViews finds the image view and
 * bindData puts the bitmap into it, so bindData relies on findViews having run first.
 */
package com.quavinex.blackhorse.ui.home.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.ui.R;

public class ParkingSpotShowFullScreenImageDialog extends DialogViewProvider<Bitmap> {
    private ImageView mFullImageView;

    public ParkingSpotShowFullScreenImageDialog(Bitmap imageBitmap, DialogListener listener) {
        super(imageBitmap, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_parking_spot_show_full_image;
    }

    @Override
    protected void findViews(View root) {
        mFullImageView = root.findViewById(R.id.image);
    }

    @Override
    protected void bindData(Bitmap imageBitmap) {
        // A null bitmap leaves the image view with whatever the layout gives it.
        if (imageBitmap != null) {
            mFullImageView.setImageBitmap(imageBitmap);
        }
    }
}
