/*
 * Supplies a numbered sequence of dialogs, created on demand by position, and reports progress
 * through a StepListener that a flow controller installs before asking for any dialog.
 */
package com.quavinex.blackhorse.ui.widgets.dialog;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;

public abstract class DialogAdapter {

    protected StepListener listener;

    public void setStepListener(StepListener listener) {
        this.listener = listener;
    }

    public abstract int getItemCount();

    protected abstract DialogDelegate createDialog(int position);

    public interface StepListener {
        void onAdvance(int oldPosition);

        void onFinished();
    }
}
