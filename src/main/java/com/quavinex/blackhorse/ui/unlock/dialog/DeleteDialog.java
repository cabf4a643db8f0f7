/*
 * Builds a delete confirmation dialog for a trip history entry. The layout's desc view is the tap
 * target: tapping it dismisses the dialog and then passes the click to the caller's listener.
 */
package com.quavinex.blackhorse.ui.unlock.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.data.sidemenu.TripHistory;
import com.quavinex.blackhorse.ui.R;

public class DeleteDialog extends DialogViewProvider<TripHistory> {
    private TextView mDelete;
    private View.OnClickListener mListener;

    public DeleteDialog(TripHistory data, DialogListener listener, View.OnClickListener clickListener) {
        super(data, listener);
        mListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_delete;
    }

    @Override
    public void findViews(View view) {
        mDelete = view.findViewById(R.id.desc);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the caller's listener runs, so the caller sees it
                // already closed. A null click listener is allowed and simply skips the callback.
                dismiss();
                if (mListener != null) mListener.onClick(view);
            }
        });
    }

    @Override
    protected void bindData(TripHistory data) {

    }

    @Override
    protected View getPositiveView() {
        return null;
    }
}
