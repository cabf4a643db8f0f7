/*
 * Displays a given bitmap in a dialog: getLayoutId names the layout, findViews looks up its
 * ImageView, and bindData puts the bitmap into that view.
 */
package com.quavinex.blackhorse.ui.riding.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.ui.R;

public class ParkingSpotShowFullScreenImageDialog extends DialogViewProvider<Bitmap>{

    public ParkingSpotShowFullScreenImageDialog(Bitmap data, DialogListener listener) {
        super(data, listener);
    }

    private ImageView imageView;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_parking_spot_show_full_image;
    }

    @Override
    protected void findViews(View view) {
        imageView = view.findViewById(R.id.image);
    }

    @Override
    protected void bindData(Bitmap data) {
        // A null bitmap leaves the image view showing whatever the layout set, rather than
        // clearing it.
        if(data != null) {
            imageView.setImageBitmap(data);
        }
    }
}
