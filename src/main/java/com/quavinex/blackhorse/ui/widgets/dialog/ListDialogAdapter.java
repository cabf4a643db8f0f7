/*
 * Builds each dialog of the flow from one list item and wires its buttons to hooks and to the step
 * listener: the left button confirms and advances to the next item, while the right button and the
 * neutral action end the flow.
 */
package com.quavinex.blackhorse.ui.widgets.dialog;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;

import java.util.List;

public abstract class ListDialogAdapter<T> extends DialogAdapter {

    protected List<T> items;

    public ListDialogAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the controller finishes without building any dialog.
        return items == null ? 0 : items.size();
    }

    @Override
    protected DialogDelegate createDialog(final int position) {
        return buildDialog(items.get(position), new DialogListener() {
            @Override
            public boolean allowLeftClick() {
                // The hook runs before the listener, so subclass work for this item happens before
                // the next dialog is created.
                onConfirm(position);
                if (listener != null) {
                    listener.onAdvance(position);
                }
                return true;
            }

            @Override
            public boolean allowRightClick() {
                onDelete(position);
                if (listener != null) {
                    listener.onFinished();
                }
                return false;
            }

            @Override
            public void onNeutral() {
                onDismiss(position);
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    public abstract DialogDelegate buildDialog(T data, DialogListener listener);

    public void onConfirm(int index) {

    }

    public void onDismiss(int index){

    }

    public void onDelete(int index){

    }
}
