/*
 * Presenter group for the full-page confirm page; loadFullPagePic fetches the picture named in the
 * unlock data and hands it to the view.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.DrawableCallback;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.ride.base.LifecyclePresenterGroup;

public class FullPageConfirmPresenter extends LifecyclePresenterGroup<InfoConfirmArrowView> {

    public FullPageConfirmPresenter(Context context, Bundle intent) {
        super(context, intent);
    }

    public void loadFullPagePic(Bundle intent) {
        // Nothing happens for null arguments, missing unlock data or an empty
        // popupWindowFullPagePicUrl.
        if (intent == null) {
            return;
        }
        ReadyUnlockModel unlockModel = (ReadyUnlockModel) intent.getSerializable("key_bundle_unlock_data");
        if (unlockModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(unlockModel.popupWindowFullPagePicUrl)) {
            TechServices.getImageService().loadDrawable(unlockModel.popupWindowFullPagePicUrl,
                    new DrawableCallback() {
                        @Override
                        public void onResult(Drawable drawable) {
                            // A null drawable from the image service is ignored, leaving the
                            // view's image unchanged.
                            if (drawable != null) {
                                view.setArrowIcon(drawable);
                            }
                        }
                    });
        }
    }
}
