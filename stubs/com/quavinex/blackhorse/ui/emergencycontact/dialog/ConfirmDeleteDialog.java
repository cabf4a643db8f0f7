// Written for the emergency-contact list (its package came without a file): the dialog that
// confirms deleting a contact, with the model's description, cancel and confirm texts.
package com.quavinex.blackhorse.ui.emergencycontact.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogActionListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.biz.emergencycontact.model.EmergencyDialogModel;
import com.quavinex.blackhorse.ui.R;

public class ConfirmDeleteDialog extends DialogViewProvider<EmergencyDialogModel> {
    private TextView descView;
    private TextView cancelView;
    private TextView confirmView;

    public ConfirmDeleteDialog(EmergencyDialogModel model, DialogActionListener listener) {
        super(model, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_emergency_confirm_delete;
    }

    @Override
    protected void findViews(View view) {
        descView = findView(R.id.desc);
        cancelView = findView(R.id.cancel);
        confirmView = findView(R.id.confirm);
    }

    @Override
    protected View getPositiveView() {
        return confirmView;
    }

    @Override
    protected View getNegativeView() {
        return cancelView;
    }

    @Override
    protected void bindData(EmergencyDialogModel model) {
        if (model == null) {
            return;
        }
        descView.setText(model.desc);
        cancelView.setText(model.cancel);
        confirmView.setText(model.confirm);
    }
}
