/*
 * Wraps an AlertDialogFragment behind DialogController. Builder.build copies an AlertDialogInfo
 * into the fragment builder, adding only the title, message and buttons that are set, and stores
 * the created fragment on the controller. Every button and cancel callback goes through
 * Builder.notifyResult, which clears the shown flag, reports a code to the ActionCallback and
 * dismisses the fragment. show and dismiss go through the BusinessContext navigation and keep the
 * shown flag in step.
 */
package com.didi.onecar.base.dialog;

import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * 基础弹框
 */
class AlertDialogController implements DialogController {
    private int type;
    private AlertDialogFragment dialogFragment;
    private BusinessContext businessContext;
    /**
     * Set by show and cleared by dismiss or notifyResult; it does not follow the fragment's real
     * state, so a dismissal made outside these paths leaves it true.
     */
    private boolean shown = false;

    private AlertDialogController(BusinessContext businessContext, int type) {
        this.type = type;
        this.businessContext = businessContext;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void show() {
        shown = true;
        businessContext.getNavigation().showDialog(dialogFragment);
    }

    @Override
    public boolean isShowing() {
        return shown;
    }

    @Override
    public void dismiss() {
        businessContext.getNavigation().dismissDialog(dialogFragment);
        shown = false;
    }

    @Override
    public void update(DialogInfo info) {
        // Only title and message are refreshed on the live AlertController, while buttons, icon
        // and flags keep their built values; when both fragment and controller exist, info must be
        // an AlertDialogInfo or the cast throws ClassCastException.
        if(dialogFragment != null && dialogFragment.getAlertController() != null){
            AlertController alertController = dialogFragment.getAlertController();
            AlertDialogInfo dialogInfo = (AlertDialogInfo)info;
            alertController.setTitle(dialogInfo.title);
            dialogFragment.getAlertController().setMessage(dialogInfo.message);
        }
    }

    @Override
    public boolean isCancelable() {
        // Delegates to the fragment that build created with info.cancelable2, so build must have
        // run first.
        return dialogFragment.isCancelable();
    }

    public static class Builder {
        /**
         * Code of the first reported action, or null while none has been reported; cancelListener
         * reads it to skip a cancel that follows a button press.
         */
        private Integer result;
        private BusinessContext businessContext;
        private DialogController.ActionCallback listener;
        private AlertDialogInfo info;
        /**
         * The most recent dialog from build, so notifyResult can clear its shown flag.
         */
        private AlertDialogController controller;

        public Builder(BusinessContext businessContext) {
            this.businessContext = businessContext;
        }

        public Builder setInfo(AlertDialogInfo info) {
            this.info = info;
            return this;
        }

        public Builder setListener(DialogController.ActionCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * setInfo must be called first, because info.type is read before anything else. One
         * Builder tracks one dialog: controller is replaced on each build and result is never
         * reset.
         */
        public AlertDialogController build() {
            AlertDialogController dialog = new AlertDialogController(this.businessContext, info.type);
            controller = dialog;
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(businessContext.getContext());

            builder.setCancelable(info.cancelable2);
            builder.setCanceledOnTouchOutside(info.canceledOnTouchOutside);
            builder.setFullScreen(info.fullScreen);

            builder.setOnCancelListener(cancelListener);

            // Zero means no title resource; each optional part below is added only when set, so an
            // empty title, message or button text leaves that part out.
            if (info.titleResId != 0) {
                builder.setTitleRes(info.titleResId);
            }

            if (info.icon != null) {
                builder.setIcon(info.icon);
            }

            if (info.iconType != null){
                builder.setIconType(info.iconType);
            }

            if (!TextUtils.isEmpty(info.title)) {
                builder.setTitle(info.title);
            }

            if (!TextUtils.isEmpty(info.message)) {
                builder.setMessage(info.message);
            }

            if (!TextUtils.isEmpty(info.positiveText)) {
                builder.setPositiveButton(info.positiveText, positiveListener);
                builder.setPositiveButtonDefault();
            }

            if (!TextUtils.isEmpty(info.negativeText)) {
                builder.setNegativeButton(info.negativeText, negativeListener);
            }

            if (!TextUtils.isEmpty(info.neutralText)) {
                builder.setNeutralButton(info.neutralText, neutralListener);
            }

            dialog.dialogFragment = builder.create();

            return dialog;
        }

        /**
         * Reports 4 only when no button has reported yet. Example: tapping positive sets result to
         * 2 and dismisses; if a cancel callback follows, result is non-null and nothing more is
         * reported.
         */
        private AlertDialogFragment.OnCancelListener cancelListener = new AlertDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(AlertDialogFragment dialogFragment) {
                if (result == null) {
                    notifyResult(dialogFragment, 4);
                }
            }
        };

        private AlertDialogFragment.OnClickListener positiveListener = new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialogFragment, View detail) {
                notifyResult(dialogFragment, 2);
            }
        };

        private AlertDialogFragment.OnClickListener negativeListener = new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialogFragment, View detail) {
                notifyResult(dialogFragment, 1);
            }
        };

        private AlertDialogFragment.OnClickListener neutralListener = new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialogFragment, View detail) {
                notifyResult(dialogFragment, 3);
            }
        };

        /**
         * Shared by the four listeners, with codes 1 negative, 2 positive, 3 neutral and 4 cancel.
         * The shown flag is cleared before the callback runs, so the callback already sees
         * isShowing false; dismissal comes last, and only if the fragment is still added.
         */
        private void notifyResult(AlertDialogFragment dialogFragment, int result) {
            this.result = result;
            if (controller != null) {
                controller.shown = false;
            }
            if (listener != null) {
                listener.onAction(result);
            }
            if (dialogFragment != null && dialogFragment.isAdded()) {
                businessContext.getNavigation().dismissDialog(dialogFragment);
            }
        }
    }
}
