/*
 * Adapts a list of items into a sequence of dialogs. For each position it wraps the item in an
 * AlertCallback and lets the subclass build the dialog through createDialog. A positive click
 * tells the observer to move past this position, while a negative click or a cancel ends the
 * sequence. Subclasses can react to each outcome by overriding the empty onPositive, onNegative
 * and onCancel hooks.
 */
package com.quavinex.blackhorse.ui.widgets.combinedialog;

import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;

import java.util.List;

public abstract class BaseDialogAdapter<T> extends DialogAdapter {

    protected List<T> dataList;

    public BaseDialogAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public abstract DialogViewProvider createDialog(T data, DialogListener listener);

    @Override
    public int getCount() {
        // A null list counts as empty, so DialogList ends at once without showing anything.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    protected DialogViewProvider getDialog(final int position) {
        // DialogList asks only for positions below getCount, so this lookup stays in range when
        // driven from there.
        T data = dataList.get(position);
        DialogListener listener = null;
        listener = new AlertCallback() {
            @Override
            public boolean onPositive() {
                // The subclass hook runs before the observer is told, so it sees the outcome
                // before the next dialog is requested.
                BaseDialogAdapter.this.onPositive(position);
                if (mObserve != null) {
                    mObserve.onNext(position);
                }
                return true;
            }

            @Override
            public boolean onNegative() {
                BaseDialogAdapter.this.onNegative(position);
                if (mObserve != null) {
                    mObserve.onCancel();
                }
                // A negative click notifies the observer through onCancel, ending the sequence
                // just as a cancel does.
                return false;
            }

            @Override
            public void onCancel() {
                BaseDialogAdapter.this.onCancel(position);
                if (mObserve != null) {
                    mObserve.onCancel();
                }
            }
        };

        DialogViewProvider dialogViewProvider = createDialog(data, listener);

        return dialogViewProvider;
    }

    public void onPositive(int position) {
    }

    public void onNegative(int position) {
    }

    public void onCancel(int position) {
    }
}
