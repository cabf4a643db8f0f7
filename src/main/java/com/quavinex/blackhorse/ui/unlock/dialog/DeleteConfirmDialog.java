/*
 * Shows a delete confirmation for a trip order. Its only wired action is a tap on the description
 * view, which closes the dialog and then passes the click to the listener given at construction.
 */
package com.quavinex.blackhorse.ui.unlock.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.data.sidemenu.TripOrder;
import com.quavinex.blackhorse.ui.R;

public class DeleteConfirmDialog extends DialogDelegate<TripOrder> {

    private TextView descView;

    private View.OnClickListener clickListener;

    public DeleteConfirmDialog(TripOrder data, DialogListener listener, View.OnClickListener l) {
        super(data, listener);
        clickListener = l;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_delete;
    }

    @Override
    public void initView(View view) {
        descView = view.findViewById(R.id.desc);
        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, and the view passed on is the
                // tapped description view.
                dismissDialog();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    @Override
    protected void onBind(TripOrder data) {

    }

    @Override
    protected View getLeftView() {
        return null;
    }
}
