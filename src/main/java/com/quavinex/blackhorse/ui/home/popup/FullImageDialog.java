/*
 * Shows one Bitmap in a dialog: initView finds the image view and onBind puts the bitmap into it.
 */
package com.quavinex.blackhorse.ui.home.popup;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.ui.R;

public class FullImageDialog extends DialogDelegate<Bitmap> {

    private ImageView imageView;

    public FullImageDialog(Bitmap data, DialogListener laster) {
        super(data, laster);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_parking_spot_show_full_image;
    }

    @Override
    protected void initView(View view) {
        imageView = view.findViewById(R.id.image);
    }

    @Override
    protected void onBind(Bitmap data) {
        // A null bitmap skips the call, so the image view keeps whatever the layout gives it.
        if (data != null) {
            imageView.setImageBitmap(data);
        }
    }

}
