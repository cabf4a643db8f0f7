/*
 * Overweight confirmation view. It inflates its own layout and, in bindUnlockData, fills the
 * title, content, image and two button labels from the model's overWeightWindow popup. Confirm
 * clicks report onConfirmOverWeight and cancel clicks report onCancel. Call setListener before
 * bindUnlockData, because click handlers are attached only if a listener is already set at bind
 * time.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.model.PopupWindow;

public class OverWeightInfoConfirmView extends BaseInfoConfirmView {

    private final View rootView;

    private InfoConfirmListener listener;

    public OverWeightInfoConfirmView(Context context, ViewGroup parent) {
        super(context);
        // attachToRoot is false, so the parent supplies only layout params and the view is not
        // added to it here.
        rootView = LayoutInflater.from(context).inflate(R.layout.bh_layout_over_weight_info_confirm, parent, false);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setListener(InfoConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindUnlockData(Bundle data) {
        if (data == null) {
            return;
        }

        // Reads the ReadyUnlockModel stored under this key; a missing model leaves the view at
        // its layout defaults.
        ReadyUnlockModel model = (ReadyUnlockModel) data.getSerializable("key_bundle_unlock_data");

        // A null at any level (model, overWeightWindow or popupWindow) ends binding early and
        // leaves every widget at its layout defaults.
        if (model == null || model.overWeightWindow == null) {
            return;
        }

        if (model.overWeightWindow.popupWindow == null) {
            return;
        }

        PopupWindow popupWindow = model.overWeightWindow.popupWindow;

        TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        TextView content = (TextView) rootView.findViewById(R.id.tv_content);
        ImageView image = (ImageView) rootView.findViewById(R.id.img_image);
        TextView confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);
        TextView cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);

        title.setText(popupWindow.subTitle);
        content.setText(popupWindow.content);
        TechServices.getImageService().loadImage(popupWindow.imgUrl, 0, image);
        // Labels are replaced only when there are at least two button models: index 0 labels
        // confirm and index 1 labels cancel. A single entry leaves both buttons at their layout
        // text, and extra entries are ignored.
        if (null != popupWindow.buttonModels && popupWindow.buttonModels.size() >= 2) {
            confirmButton.setText(popupWindow.buttonModels.get(0).name);
            cancelButton.setText(popupWindow.buttonModels.get(1).name);
        }

        // Without a listener at this point the buttons get no handlers. Calling setListener
        // afterwards does not add them unless bindUnlockData runs again.
        if (listener != null) {
            confirmButton.setOnClickListener(v -> onConfirmClick(v));
            cancelButton.setOnClickListener(v -> onCancelClick(v));
        }
    }

    private void onConfirmClick(View v) {
        listener.onConfirmOverWeight();
    }

    private void onCancelClick(View v) {
        listener.onCancel();
    }
}
