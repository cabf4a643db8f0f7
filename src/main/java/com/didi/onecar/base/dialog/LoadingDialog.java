/*
 * Wraps a progress dialog fragment as a DialogController for loading messages shown through the
 * business context's navigation. The builder copies the message and cancelable flag into the
 * fragment and passes it the ActionCallback. The fragment calls that callback with event 1 when
 * the user cancels it.
 */
package com.didi.onecar.base.dialog;

import android.content.DialogInterface;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

class LoadingDialog implements DialogController {

    private BusinessContext businessContext;
    private CancelableProgressDialogFragment dialogFragment;
    private int type;
    /**
     * Set by show and cleared by dismiss; cancelling the fragment does not touch it.
     */
    private boolean isShowing = false;

    private LoadingDialog(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void show() {
        isShowing = true;
        businessContext.getNavigation().showDialog(dialogFragment);
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void dismiss() {
        businessContext.getNavigation().dismissDialog(dialogFragment);
        isShowing = false;
    }

    /**
     * Infos of any other class are ignored; a MessageDialogInfo replaces the message text.
     */
    @Override
    public void update(DialogInfo info) {
        if (!(info instanceof MessageDialogInfo)) {
            return;
        }
        MessageDialogInfo messageDialogInfo = (MessageDialogInfo) info;
        dialogFragment.setContent(messageDialogInfo.message, messageDialogInfo.cancelable);
    }

    /**
     * Reflects the fragment's cancelable setting, taken from the info when the builder ran.
     */
    @Override
    public boolean isCancelable() {
        return dialogFragment.isCancelable();
    }

    public static final class LoadingDialogBuilder {
        private MessageDialogInfo info;
        private DialogController.ActionCallback listener;
        private BusinessContext context;

        public LoadingDialogBuilder(BusinessContext context) {
            this.context = context;
        }

        public void setInfo(MessageDialogInfo info) {
            this.info = info;
        }

        public void setListener(ActionCallback listener) {
            this.listener = listener;
        }

        /**
         * info must be set before build, since its type, message and cancelable flag are read
         * here; the listener may be null, as onCancel checks for it.
         */
        public LoadingDialog build() {
            LoadingDialog loadingDialog = new LoadingDialog(info.type);
            loadingDialog.businessContext = context;
            loadingDialog.dialogFragment = new CancelableProgressDialogFragment();
            loadingDialog.dialogFragment.setContent(info.message, info.cancelable);
            loadingDialog.dialogFragment.setCancelable(info.cancelable);
            loadingDialog.dialogFragment.setListener(listener);
            return loadingDialog;
        }
    }

    public static class CancelableProgressDialogFragment extends ProgressDialogFragment {

        private ActionCallback listener;

        public void setListener(ActionCallback listener) {
            this.listener = listener;
        }

        /**
         * Reports a user cancel as event 1; with no listener set, the cancel goes unreported.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            if (listener != null) {
                listener.onAction(1);
            }
        }
    }

}
