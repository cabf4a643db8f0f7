/*
 * Shows a temporary-lock guide with an image loaded by URL and a label that counts down in seconds
 * before turning into the button text. bindData loads the image and starts the countdown, which
 * reposts itself on the UI thread handler each second until it reaches zero.
 */
package com.quavinex.blackhorse.ui.riding.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.didi.sdk.util.UiThreadHandler;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.ui.R;

public class TempLockGuideDialog extends DialogViewProvider<TempLockGuideData> {

    private ImageView imageView;
    private TextView textView;

    public TempLockGuideDialog(TempLockGuideData data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_temp_lock_guide;
    }

    @Override
    protected void findViews(View view) {
        imageView = view.findViewById(R.id.image);
        textView = view.findViewById(R.id.text);
    }

    @Override
    protected void bindData(TempLockGuideData data) {
        super.bindData(data);
        // The image URL is passed as both of the first two arguments to loadInto, with imageView
        // as the target.
        ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class).loadInto(data.imageUrl, data.imageUrl, imageView);
        showCountDown(getData().countDownSeconds);
    }

    /**
     * Recurses through a delayed post once per second. Starting from 3, the label reads 3, 2 and 1
     * with the unit string, then the button text, and it stays disabled until zero. If the context
     * is gone, the text is not updated but the countdown still continues.
     */
    private void showCountDown(final int seconds) {
        if (seconds > 0) {
            if (getContext() != null) {
                textView.setText(seconds + getContext().getString(R.string.bh_unit_second_en));
            }
            textView.setEnabled(false);
            UiThreadHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCountDown(seconds - 1);
                }
            }, 1000);
        } else {
            textView.setText(getData().buttonText);
            textView.setEnabled(true);
        }
    }

    /**
     * The countdown label is returned as the positive view, so it stays disabled until the
     * countdown finishes.
     */
    @Override
    protected View getPositiveView() {
        return textView;
    }
}
