/*
 * Wraps a ToastDialog behind DialogController and shows it directly rather than through
 * BusinessContext navigation. The toast's own showing state drives show, dismiss and isShowing, so
 * repeated calls do nothing. Builder.build applies a ToastDialogInfo and registers a dismiss
 * listener that reports -1 for each dismissal of the toast.
 */
package com.didi.onecar.base.dialog;

import android.content.DialogInterface;

import com.didi.onecar.base.dialog.toast.ToastDialog;
import com.didi.sdk.app.BusinessContext;

public class ToastDialogController implements DialogController {
    private int type;
    private ToastDialog toast;

    /**
     * Private; toast is set only by Builder.build, so update and isCancelable need a built
     * instance.
     */
    private ToastDialogController(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void show() {
        if(toast!=null && !toast.isShowing()) {
            toast.show();
        }
    }

    @Override
    public boolean isShowing() {
        return toast!=null && toast.isShowing();
    }

    @Override
    public void dismiss() {
        if(toast!=null && toast.isShowing()) {
            toast.dismiss();
        }
    }

    @Override
    public void update(DialogInfo info) {
        // Info of another type is ignored. A null icon keeps the current icon, while content is
        // always replaced; cancelable drives both setCancelable and setCanceledOnTouchOutside.
        if(!(info instanceof ToastDialogInfo)) {
            return;
        }
        ToastDialogInfo toastInfo = (ToastDialogInfo)info;
        toast.setCancelable(toastInfo.cancelable);
        toast.setCanceledOnTouchOutside(toastInfo.cancelable);
        if(toastInfo.icon !=null){
            toast.setIcon(toastInfo.icon);
        } else {
            ToastDialogInfo.IconType iconType = toastInfo.iconType;
        }
        toast.setContent(toastInfo.content);
    }

    @Override
    public boolean isCancelable() {
        return toast.getCancelable();
    }

    public static class Builder{
        private BusinessContext businessContext;
        private ToastDialogInfo info;
        private ActionCallback listener;

        public Builder(BusinessContext businessContext) {
            this.businessContext = businessContext;
        }

        public void setInfo(ToastDialogInfo info) {
            this.info = info;
        }

        public void setListener(ActionCallback listener) {
            this.listener = listener;
        }

        /**
         * setInfo must come first; the listener is read when the toast is dismissed, so it may be
         * set after build.
         */
        public ToastDialogController build() {
            ToastDialogController dialog = new ToastDialogController(info.type);

            dialog.toast = new ToastDialog(businessContext.getContext());
            dialog.toast.setCancelable(info.cancelable);
            dialog.toast.setCanceledOnTouchOutside(info.cancelable);

            if (info.icon != null) {
                dialog.toast.setIcon(info.icon);
            }
            dialog.toast.setContent(info.content);

            dialog.toast.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(listener!=null) {
                        listener.onAction(-1);
                    }
                }
            });


            return dialog;
        }

    }

}
