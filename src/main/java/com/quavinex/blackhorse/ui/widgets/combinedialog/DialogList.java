/*
 * Shows an adapter's dialogs one at a time on a fragment. setAdapter registers this object as the
 * adapter's observer and starts the sequence, and each onNext call shows the following dialog.
 * Passing the last dialog or any cancel fires DialogObserve.onDialogEnd. setDialogObserve must
 * come before setAdapter for the first dialog to be reported.
 */
package com.quavinex.blackhorse.ui.widgets.combinedialog;

import android.content.Context;

import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.home.HomeFragment;

public class DialogList implements DialogAdapter.Observe {
    private DialogAdapter adapter;

    private DialogInterface dialogInterface;

    private DialogViewProvider dialogViewProvider;

    private BaseFragment baseFragment;
    private DialogObserve dialogObserve;

    public void setAdapter(DialogAdapter adapter, BaseFragment baseSupportFragment) {
        this.adapter = adapter;
        this.baseFragment = baseSupportFragment;
        adapter.setObserve(this);
        showDialog();
    }

    private void showDialog() {
        // An already visible dialog from an earlier run is closed before the new sequence starts.
        if (dialogInterface != null && dialogInterface.isShown()) {
            dialogInterface.dismiss();
        }
        // Starting from -1 makes onNext show index 0; with an empty adapter the check -1 >= -1
        // ends at once.
        onNext(-1);
    }

    @Override
    public void onNext(int current) {
        // For example, with 3 dialogs onNext(2) meets 2 >= 2 and ends instead of asking for index
        // 3.
        if (current >= adapter.getCount() - 1) {
            if (dialogObserve != null) {
                dialogObserve.onDialogEnd();
            }
            return;
        }

        DialogViewProvider dialog = adapter.getDialog(current + 1);
        dialogViewProvider = dialog;

        // HomeFragment gets its two-argument showDialog with true; every other fragment uses the
        // one-argument form.
        if (baseFragment instanceof HomeFragment) {
            dialogInterface = ((HomeFragment) baseFragment).showDialog(dialog, true);
        } else {
            dialogInterface = baseFragment.showDialog(dialog);
        }
        if (null != dialogObserve) {
            // Reports the index just shown, which is current + 1.
            dialogObserve.onDialogShowed(current + 1, baseFragment.getContext());
        }
    }

    @Override
    public void onCancel() {
        if (dialogObserve != null) {
            dialogObserve.onDialogEnd();
        }
    }

    public void dismiss() {
        if (dialogInterface != null && dialogInterface.isShown()) {
            dialogInterface.dismiss();
        }
    }

    public void setDialogObserve(DialogObserve dialogObserve) {
        this.dialogObserve = dialogObserve;
    }

    public interface DialogObserve {
        public void onDialogEnd();

        public void onDialogShowed(int current, Context context);
    }


}
