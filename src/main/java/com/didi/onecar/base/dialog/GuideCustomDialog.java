/*
 * Shows a title over a list of text rows inside an AlertDialogFragment with two buttons.
 * Builder.build creates the dialog, fills its title and rows from a ListDialogInfo, adds the
 * buttons and stores the created fragment on it. show and dismiss go through the BusinessContext
 * navigation and do nothing until a fragment exists. Either button reports a code through
 * Builder.notifyResult, which clears the shown flag and dismisses the fragment.
 */
package com.didi.onecar.base.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onecar.base.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class GuideCustomDialog extends ViewDialogItem {
    private boolean shown;
    protected AlertDialogFragment dialogFragment;
    protected View contentView;
    protected TextView titleView;
    protected LinearLayout itemContainer;
    protected BusinessContext businessContext;

    public GuideCustomDialog(BusinessContext businessContext, int type){
        super(businessContext.getContext(), type);
        this.businessContext = businessContext;
    }

    @Override protected View createView() {
        // Kept in contentView because build hands this same view to the fragment builder.
        contentView = inflater.inflate(R.layout.guide_custom_view_dialog, null);
        return contentView;
    }

    @Override protected void bindView(View view) {
        // titleView and itemContainer must be set here before build calls setTitle and addItems,
        // which use them without null checks.
        titleView = (TextView) view.findViewById(R.id.gua_new_user_title);
        itemContainer = (LinearLayout) view.findViewById(R.id.gua_new_user_item_group);
    }

    @Override public void show() {
        if (dialogFragment == null) {
            return;
        }
        shown = true;
        businessContext.getNavigation().showDialog(dialogFragment);
    }

    /**
     * Reflects calls to show and dismiss on this object and a dismissal made by the Builder's
     * button listeners.
     */
    @Override public boolean isShowing() {
        return shown;
    }

    @Override public void dismiss() {
        if (dialogFragment == null) {
            return;
        }
        businessContext.getNavigation().dismissDialog(dialogFragment);
        shown = false;
    }

    private void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Inflates one row per string and appends it, so a second call adds rows instead of replacing
     * them; an empty array adds none, and a null array throws from the loop.
     */
    private void addItems(String... items) {
        for (String item : items) {
            View contentView = inflater.inflate(R.layout.guide_custom_view_item, null);
            TextView textView = (TextView) contentView.findViewById(R.id.gua_new_user_txt);
            textView.setText(item);
            itemContainer.addView(contentView);
        }
    }

    public static class Builder {
        private Integer result;
        private BusinessContext businessContext;
        private DialogController.ActionCallback listener;
        private ListDialogInfo info;
        private GuideCustomDialog controller;

        public Builder(BusinessContext businessContext) {
            this.businessContext = businessContext;
        }

        public void setInfo(ListDialogInfo info){
            this.info = info;
        }

        public void setListener(DialogController.ActionCallback listener) {
            this.listener = listener;
        }

        /**
         * setInfo must come first. build reads dialog.contentView and calls setTitle and addItems
         * right after the constructor, so it relies on createView and bindView having run by then.
         * The fragment is non-cancelable and has no cancel listener, so a result can be reported
         * only through the two buttons.
         */
        public GuideCustomDialog build() {
            GuideCustomDialog dialog = new GuideCustomDialog(this.businessContext, info.type);
            controller = dialog;
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(businessContext.getContext());

            builder.setCancelable(false);
            builder.setContentView(dialog.contentView);

            dialog.setTitle(info.title);
            dialog.addItems(info.items);

            // negativeListener reports 1 and positiveListener reports 2.
            builder.setNegativeButtonDefault().setNegativeButton(info.confirmText, negativeListener);
            builder.setPositiveButtonDefault().setPositiveButton(info.cancelText, positiveListener);

            dialog.dialogFragment = builder.create();
            return dialog;
        }

        private AlertDialogFragment.OnClickListener positiveListener = new AlertDialogFragment.OnClickListener() {
            @Override public void onClick(AlertDialogFragment dialogFragment, View detail) {
                notifyResult(dialogFragment, 2);
            }
        };

        private AlertDialogFragment.OnClickListener negativeListener = new AlertDialogFragment.OnClickListener() {
            @Override public void onClick(AlertDialogFragment dialogFragment, View detail) {
                notifyResult(dialogFragment, 1);
            }
        };

        /**
         * Clears the shown flag before the callback runs, then dismisses the fragment only if it
         * is still added.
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
