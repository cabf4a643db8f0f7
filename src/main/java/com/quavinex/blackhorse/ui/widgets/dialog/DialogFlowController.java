/*
 * Walks through an adapter's dialogs one at a time: start registers itself as the adapter's step
 * listener and shows position 0, each onAdvance call shows the next position until the last, and
 * the optional FlowListener hears each shown position and the end of the flow. The handle of the
 * latest shown dialog is kept so restart and dismiss can close it.
 */
package com.quavinex.blackhorse.ui.widgets.dialog;

import android.content.Context;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.home.HomeFragment;

public class DialogFlowController implements DialogAdapter.StepListener {

    private DialogAdapter adapter;
    private BaseFragment fragment;

    /**
     * 对话框显示管理
     */
    private DialogHandle dialog;


    private DialogDelegate currentDialog;

    private FlowListener finishListener;

    public void start(DialogAdapter adapter, BaseFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
        adapter.setStepListener(this);
        restart();
    }

    private void restart() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // -1 makes this first onAdvance show position 0.
        onAdvance(-1);
    }

    @Override
    public void onAdvance(int oldPosition) {
        // Ends once the old position is the last one: with 3 items, advancing from 2 finishes, and
        // with 0 items, -1 >= -1 finishes without showing anything.
        if (oldPosition >= adapter.getItemCount() - 1) {
            if (finishListener != null) {
                finishListener.onFinished();
            }
            return;
        }
        int newPosition = oldPosition + 1;
        currentDialog = adapter.createDialog(newPosition);
        if (fragment instanceof HomeFragment) {
            dialog = ((HomeFragment) fragment).showDialog(currentDialog, true);
        } else {
            dialog = fragment.createDialogWithListener(currentDialog);
        }
        if (finishListener != null) {
            finishListener.onItemShown(newPosition, fragment.getContext());
        }
    }

    @Override
    public void onFinished() {
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setFinishListener(FlowListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface FlowListener {
        void onFinished();

        void onItemShown(int position, Context context);
    }
}
