/*
 * Supplies DialogViewProvider with the layout, view lookup, image binding and click targets for a
 * dialog that shows a marketing board's background image next to a close view. findViews caches
 * the image and close views and sizes the image from the screen width. bindData depends on that
 * cached image view when it loads the board's backImg. The image is the positive view and the
 * close view is the cancel view.
 */
package com.quavinex.blackhorse.ui.endservice.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.ui.R;

public class MarketingBoardDialog extends DialogViewProvider<MarketingConfig.EndServiceDialogBoard> {

    private ImageView backImage;
    private View closeButton;

    public MarketingBoardDialog(MarketingConfig.EndServiceDialogBoard data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_layout_image_close_dialog;
    }

    @Override
    protected void findViews(View view) {
        backImage = (ImageView) view.findViewById(R.id.image);
        closeButton = view.findViewById(R.id.close);
        double screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // 65% of the screen width, height scaled by 1.36
        int viewWidth = (int) (screenWidth * 0.65);
        double cc = viewWidth * 1.0d;
        // The cast requires the image's parent in the layout to be a LinearLayout, otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backImage.getLayoutParams();
        layoutParams.width = viewWidth;
        // On a screen 1080 px wide the width is (int)(1080*0.65)=702 and the height is
        // (int)(702*1.36)=954.
        layoutParams.height = (int) (cc * 1.36);
        backImage.setLayoutParams(layoutParams);
    }

    @Override
    protected void bindData(MarketingConfig.EndServiceDialogBoard data) {
        if (data != null) {
            AmmoxTechService.getImageLoaderService().loadInto(data.backImg, 0, backImage);
        }
    }

    @Override
    protected View getPositiveView() {
        return backImage;
    }

    @Override
    protected View getCancelView() {
        return closeButton;
    }
}
