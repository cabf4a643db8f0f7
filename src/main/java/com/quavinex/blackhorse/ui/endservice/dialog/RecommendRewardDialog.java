package com.quavinex.blackhorse.ui.endservice.dialog;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.imageloader.FinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialogData;

public class RecommendRewardDialog extends DialogViewProvider<FullPageDialogData> {

    private ImageView guidePageImage;
    private View closeButton;
    private View contentView;
    private TextView guidePageButton;

    public RecommendRewardDialog(FullPageDialogData data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int a() {
        return R.layout.bh_dialog_recommend_reward;
    }

    @Override
    protected void b(View view) {
        guidePageImage = (ImageView) view.findViewById(R.id.guide_page_image);
        guidePageButton = (TextView) view.findViewById(R.id.guide_page_button);
        closeButton = view.findViewById(R.id.close);
        contentView = view.findViewById(R.id.content);
    }

    @Override
    protected void a(final FullPageDialogData data) {
        if (data != null) {
            // Precedence is local resource id, then remote url with data.f as placeholder, then
            // data.f alone.
            if (data.a != 0) {
                guidePageImage.setImageResource(data.a);
            } else if (!TextUtils.isEmpty(data.e)) {
                ImageLoaderService imageLoaderService = ServiceManager.getInstance().getService(h(), ImageLoaderService.class);
                // Shows data.f centred while the remote image loads, and it remains if the load
                // returns null.
                guidePageImage.setImageResource(data.f);
                guidePageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageLoaderService.a(data.e, -1, new FinishListener() {
                    @Override
                    public void a(Drawable drawable) {
                        if (drawable != null) {
                            // Only a loaded drawable switches to CENTER_CROP and clears the
                            // background, so a failed load keeps the placeholder look.
                            guidePageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            guidePageImage.setImageDrawable(drawable);
                            guidePageImage.setBackgroundResource(0);
                        }
                    }
                });
            } else {
                guidePageImage.setImageResource(data.f);
                guidePageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            // A string resource id in data.d takes priority over the literal text in data.l; with
            // neither, the button is hidden.
            if (data.d != 0) {
                guidePageButton.setText(data.d);
            } else {
                if (!TextUtils.isEmpty(data.l)) {
                    guidePageButton.setText(data.l);
                } else {
                    guidePageButton.setVisibility(View.GONE);
                }
            }
            if (data.g) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected View c() {
        // The whole content area becomes the click target when m() is non-null, otherwise only the
        // button is.
        if (m() != null) {
            return contentView;
        }
        return guidePageButton;
    }

    @Override
    protected View e() {
        return closeButton;
    }
}
