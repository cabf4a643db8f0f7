/*
 * Builds the over-weight confirmation popup from the unlock model passed in a Bundle: title,
 * content, image and two button labels. The view is inflated once in the constructor.
 * setInfoConfirmListener must run before setupView, because click handlers are attached only if a
 * listener is already held at setup time. Confirm maps to onConfirmOverWeight and cancel to
 * onCancel.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.model.PopupWindow;

public class EBikeOverWeightConfirmView extends AbsInfoConfirmView {

    private final View mRootView;
    private InfoConfirmListener mListener;

    public EBikeOverWeightConfirmView(Context context, ViewGroup parent) {
        super(context);
        // Inflated with attachToRoot false, so the caller must add getView() to a parent itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.bh_layout_over_weight_info_confirm, parent, false);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setInfoConfirmListener(InfoConfirmListener listener) {
        mListener = listener;
    }

    @Override
    public void setupView(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        ReadyUnlockModel readyUnlockModel = (ReadyUnlockModel) bundle.getSerializable("key_bundle_unlock_data");
        // Without an unlock model, an over-weight window or its popup there is nothing to show,
        // and the buttons keep their layout text with no click listeners.
        if (readyUnlockModel == null || readyUnlockModel.overWeightWindow == null) {
            return;
        }
        if (readyUnlockModel.overWeightWindow.popupWindow == null) {
            return;
        }
        PopupWindow popupWindow = readyUnlockModel.overWeightWindow.popupWindow;

        TextView title = mRootView.findViewById(R.id.tv_title);
        TextView content = mRootView.findViewById(R.id.tv_content);
        ImageView image = mRootView.findViewById(R.id.img_image);
        TextView btnConfirm = mRootView.findViewById(R.id.btn_confirm);
        TextView btnCancel = mRootView.findViewById(R.id.btn_cancel);

        // The popup's subTitle, not a title field, fills the title view.
        title.setText(popupWindow.subTitle);
        content.setText(popupWindow.content);
        AmmoxTechService.getImageLoaderService().loadInto(popupWindow.imgUrl, 0, image);
        // Button labels need at least two entries: index 0 labels confirm and index 1 labels
        // cancel, and any further entries are ignored. A null list or a list of one keeps both
        // layout labels.
        if (popupWindow.buttonModels != null && popupWindow.buttonModels.size() >= 2) {
            btnConfirm.setText(popupWindow.buttonModels.get(0).name);
            btnCancel.setText(popupWindow.buttonModels.get(1).name);
        }
        // A listener set after setupView never reaches these buttons, since clicks are wired only
        // here.
        if (mListener != null) {
            btnConfirm.setOnClickListener((v) -> {
                mListener.onConfirmOverWeight();
            });
            btnCancel.setOnClickListener((v) -> {
                mListener.onCancel();
            });
        }
    }
}
