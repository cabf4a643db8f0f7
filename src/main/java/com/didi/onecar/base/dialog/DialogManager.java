/*
 * Turns each DialogInfo subtype into the matching DialogController, built with this manager's
 * business context. Most builders get an ActionCallback that forwards the dialog's type and the
 * event code to the dispatcher. The alert, loading and list callbacks also clear currentItem, so
 * the manager stops tracking a dialog that has reported its action. The base class decides when
 * createItem runs and shows the result.
 */
package com.didi.onecar.base.dialog;

import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.sdk.app.BusinessContext;

public class DialogManager extends BaseDialogManager {


    private BusinessContext businessContext;

    public DialogManager(BusinessContext businessContext,
                         DialogEventDispatcher dispatcher) {
        super(dispatcher);
        this.businessContext = businessContext;
    }

    @Override
    protected final DialogController createItem(DialogInfo info) {
        // The checks run in order and the first matching class wins. GuideDialogInfo extends
        // ListDialogInfo, so the guide check must stay above the list check, or guide requests
        // would be built as GuideCustomDialog.
        if (info instanceof AlertDialogInfo) {
            return createConfirmItem((AlertDialogInfo) info);
        } else if (info instanceof MessageDialogInfo) {
            return createLoadingItem((MessageDialogInfo) info);
        } else if (info instanceof ToastDialogInfo) {
            return createToastItem((ToastDialogInfo) info);
        } else if (info instanceof ImageHintInfo) {
            return createListItem((ImageHintInfo) info);
        } else if (info instanceof GuideDialogInfo) {
            return createGuideItem((GuideDialogInfo) info);
        } else if (info instanceof ListDialogInfo) {
            return createActionItem((ListDialogInfo) info);
        } else if (info instanceof BlockDialogInfo) {
            return createBlockItem((BlockDialogInfo) info);
        } else if (info instanceof ImageButtonInfo) {
            return createOptionItem((ImageButtonInfo) info);
        } else if (info instanceof ImageHintLinkInfo) {
            return createInputItem((ImageHintLinkInfo) info);
        } else if (info instanceof FreeDialogInfo) {
            return createFreeItem((FreeDialogInfo) info);
        } else {
            // Any other subtype goes to this class's showOrUpdate, which is separate from the
            // private method in the base class and returns null here. BaseDialogManager.show then
            // returns false and leaves no dialog current.
            return showOrUpdate(info);
        }
    }

    private DialogController createGuideItem(final GuideDialogInfo info) {
        return new GuideDialog.GuideDialogBuilder(businessContext, info).build();
    }

    private DialogController createBlockItem(final BlockDialogInfo info) {
        BlockDialogItem.BlockDialogBuilder builder = new BlockDialogItem.BlockDialogBuilder(businessContext);
        builder.setInfo(info);
        builder.setListener(new DialogController.ActionCallback() {
            @Override
            public void onAction(int event) {
                // Example: a block dialog of type 5 whose positive button is tapped produces
                // onDialogAction(5, 2).
                dispatcher.onDialogAction(info.type, event);
            }
        });
        return builder.build();
    }

    private DialogController createListItem(final ImageHintInfo info) {
        ImageHintDialog.Builder builder = new ImageHintDialog.Builder(businessContext);
        builder.setInfo(info);
        builder.setListener(new DialogController.ActionCallback() {
            @Override
            public void onAction(int event) {
                dispatcher.onDialogAction(info.type, event);
            }
        });
        return builder.build();
    }

    private DialogController createInputItem(final ImageHintLinkInfo info) {
        ImageHintLinkDialog.Builder builder = new ImageHintLinkDialog.Builder(businessContext);
        builder.setInfo(info);
        builder.setListener(new DialogController.ActionCallback() {
            @Override
            public void onAction(int event) {
                dispatcher.onDialogAction(info.type, event);
            }
        });
        return builder.build();
    }

    private DialogController createOptionItem(final ImageButtonInfo info) {
        ImageButtonDialog.Builder builder = new ImageButtonDialog.Builder(businessContext);
        builder.setInfo(info);
        builder.setListener(new DialogController.ActionCallback() {
            @Override
            public void onAction(int event) {
                dispatcher.onDialogAction(info.type, event);
            }
        });
        return builder.build();
    }

    /**
     * The FreeDialog comes ready-made from the info, so no builder or callback is involved and its
     * actions never reach the dispatcher.
     */
    private DialogController createFreeItem(FreeDialogInfo info) {
        return new FreeDialogItem(businessContext, info.type, info.getDialog());
    }

    private DialogController createConfirmItem(final AlertDialogInfo info) {
        AlertDialogController.Builder builder = new AlertDialogController.Builder(businessContext);
        builder.setListener(new DialogController.ActionCallback() {
            @Override
            public void onAction(int event) {
                // Clearing currentItem means later show or dismiss calls no longer act on this
                // dialog; the event is then forwarded with the dialog's type.
                currentItem = null;
                dispatcher.onDialogAction(info.type, event);
            }
        });
        builder.setInfo(info);
        AlertDialogController item = builder.build();
        bindConfirm(builder, item);
        return item;
    }

    private DialogController createToastItem(final ToastDialogInfo info) {
        ToastDialogController.Builder builder = new ToastDialogController.Builder(businessContext);
        builder.setInfo(info);
        builder.setListener(new DialogController.ActionCallback() {
            @Override
            public void onAction(int event) {
                // Toast actions only drop the tracked dialog; nothing is forwarded to the
                // dispatcher.
                currentItem = null;
            }
        });
        return builder.build();
    }

    /**
     * The loading dialog's fragment calls this callback with event 1 when the user cancels it.
     */
    private DialogController createLoadingItem(final MessageDialogInfo info) {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(businessContext);
        builder.setListener(new DialogController.ActionCallback() {
            @Override
            public void onAction(int event) {
                currentItem = null;
                dispatcher.onDialogAction(info.type, event);
            }
        });
        builder.setInfo(info);
        return builder.build();
    }

    /**
     * List requests, other than guide ones caught earlier, are built as GuideCustomDialog.
     */
    private DialogController createActionItem(final ListDialogInfo info) {
        GuideCustomDialog.Builder builder
                = new GuideCustomDialog.Builder(businessContext);
        builder.setListener(new DialogController.ActionCallback() {
            @Override
            public void onAction(int event) {
                currentItem = null;
                dispatcher.onDialogAction(info.type, event);
            }
        });
        builder.setInfo(info);
        return builder.build();
    }

    private void bindConfirm(AlertDialogController.Builder builder, AlertDialogController controller) {

    }

    protected DialogController showOrUpdate(DialogInfo info) {
        return null;
    }

}
