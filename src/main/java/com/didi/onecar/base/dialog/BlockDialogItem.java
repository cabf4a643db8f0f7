/*
 * Adapts a BlockAlertDialogFragment to DialogController so the dialog manager can show, update and
 * dismiss it through the business context's navigation. The builder wires the fragment's buttons
 * to an ActionCallback and registers the item as the fragment's dismiss listener. That listener
 * keeps the showing flag accurate when the dialog closes by other means, such as the close icon.
 */
package com.didi.onecar.base.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.didi.onecar.base.R;
import com.didi.sdk.app.BusinessContext;

public class BlockDialogItem
        implements DialogInterface.OnDismissListener, DialogController {

    private BusinessContext businessContext;
    private BlockAlertDialogFragment dialog;
    /**
     * True from show() until dismiss() or until the fragment reports a dismissal.
     */
    private boolean showing;
    private final int type;

    private BlockDialogItem(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void show() {
        businessContext.getNavigation().showDialog(dialog);
        showing = true;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void dismiss() {
        businessContext.getNavigation().dismissDialog(dialog);
        showing = false;
    }

    @Override
    public void update(DialogInfo info) {
        BlockDialogInfo dialogInfo = (BlockDialogInfo) info;
        dialog.updateInfo(dialogInfo);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        showing = false;
    }

    /**
     * Always false, so BaseDialogManager.tryDismiss reports the dialog as showing but never closes
     * it.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    public static final class BlockDialogBuilder {

        private BlockDialogInfo info;
        private ActionCallback listener;

        private BusinessContext context;

        public BlockDialogBuilder(BusinessContext context) {
            this.context = context;
        }

        public void setInfo(BlockDialogInfo info) {
            this.info = info;
        }

        public void setListener(ActionCallback listener) {
            this.listener = listener;
        }

        /**
         * info must be set before build, since its type and style are read here, and listener
         * before any button click, as the click handlers call it without a null check. Any style
         * other than 1 or 2 keeps layoutRes 0, so the default layout is used.
         */
        public BlockDialogItem build() {
            BlockDialogItem item = new BlockDialogItem(info.type);
            item.businessContext = context;
            BlockAlertDialogFragment dialogFragment = new BlockAlertDialogFragment();
            // style 1: close button, style 2: custom view
            if (info.style == 1) {
                dialogFragment.setLayoutRes(R.layout.dialog_block_with_close);
            }else if( info.style == 2) {
                dialogFragment.setLayoutRes(R.layout.dialog_block_with_custom);
            }
            dialogFragment.setCancelable(info.cancelable);
            // Negative clicks report event 1 and positive clicks event 2.
            dialogFragment.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(1);
                }
            });
            dialogFragment.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(2);
                }
            });
            dialogFragment.setInfo(info);
            item.dialog = dialogFragment;
            dialogFragment.setDismissListener(item);
            return item;
        }
    }
}
