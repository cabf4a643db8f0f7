/*
 * Builds a concrete IDialog from a DialogInfo for the shared handling in DialogHandler, choosing
 * the dialog class from the info's runtime type. Every builder gets the BusinessContext kept here.
 * Most builders also get a listener that passes the chosen action, keyed by the info's dialogId,
 * to the group view through onDialogClicked. The normal, loading, toast and guide-view listeners
 * also clear the inherited mShowDialog reference. Any info type not listed goes to the
 * createCustomDialog hook.
 */
package com.didi.onecar.base.dialog;

import com.didi.onecar.base.IGroupView;
import com.didi.sdk.app.BusinessContext;

/**
 * Common解析Dialog
 */
public class CommonDialogHandler extends DialogHandler {

    /**
     * Context handed to each dialog builder and to FreeDialogWrapper.
     */
    private BusinessContext mBizCtx;

    public CommonDialogHandler(BusinessContext bizCtx, IGroupView groupView) {
        super(groupView);
        this.mBizCtx = bizCtx;
    }

    /**
     * Final, so a subclass can add types only through createCustomDialog. The instanceof checks
     * run top to bottom and the first match wins. If one info class extends another in this list,
     * it must be checked above its parent, or it gets the parent's dialog.
     */
    @Override
    protected final IDialog createDialog(final DialogInfo info) {
        if (info instanceof NormalDialogInfo) {
            return createNormalDialog((NormalDialogInfo) info);
        } else if (info instanceof LoadingDialogInfo) {
            return createLoadingDialog((LoadingDialogInfo) info);
        } else if (info instanceof ToastDialogInfo) {
            return createToastDialog((ToastDialogInfo) info);
        } else if (info instanceof ImageHintDialogInfo) {
            return createImageHintDialog((ImageHintDialogInfo) info);
        } else if (info instanceof DiversionGuideDialogInfo) {
            return createDiversionGuideDialog((DiversionGuideDialogInfo) info);
        } else if (info instanceof GuideViewDialogInfo) {
            return createCustomViewDialog((GuideViewDialogInfo) info);
        } else if (info instanceof BlockDialogInfo) {
            return createBlockDialog((BlockDialogInfo) info);
        } else if (info instanceof ImageAndButtonInfo) {
            return createImageAndButtonDialog((ImageAndButtonInfo) info);
        } else if (info instanceof ImageHintLinkDialogInfo) {
            return createImageHintLinkDialog((ImageHintLinkDialogInfo) info);
        } else if (info instanceof FreeDialogInfo) {
            return createFreeDialog((FreeDialogInfo) info);
        } else {
            // 子类override
            return createCustomDialog(info);
        }
    }

    /**
     * Built in one step from the context and the whole info. No listener is attached here, so this
     * handler does not pass its actions to onDialogClicked.
     */
    private IDialog createDiversionGuideDialog(final DiversionGuideDialogInfo info) {
        DiversionGuideViewDialog.DialogBuilder builder = new DiversionGuideViewDialog.DialogBuilder(mBizCtx, info);
        IDialog dialog = builder.build();
        return dialog;
    }

    /**
     * Passes each action to the group view with this info's dialogId and leaves mShowDialog
     * unchanged.
     */
    private IDialog createBlockDialog(final BlockDialogInfo info) {
        BlockDialog.DialogBuilder builder = new BlockDialog.DialogBuilder(mBizCtx);
        builder.setDialogInfo(info);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onAction(int result) {
                mGroupView.onDialogClicked(info.dialogId, result);
            }
        });
        IDialog dialog = builder.build();
        return dialog;
    }

    /**
     * Same routing as the block dialog: actions go to onDialogClicked, and mShowDialog is not
     * touched.
     */
    private IDialog createImageHintDialog(final ImageHintDialogInfo info) {
        ImageHintDialog.DialogBuilder builder = new ImageHintDialog.DialogBuilder(mBizCtx);
        builder.setDialogInfo(info);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onAction(int result) {
                mGroupView.onDialogClicked(info.dialogId, result);
            }
        });
        IDialog dialog = builder.build();
        return dialog;
    }

    /**
     * Actions are passed to the group view keyed by this info's dialogId.
     */
    private IDialog createImageHintLinkDialog(final ImageHintLinkDialogInfo info) {
        ImageHintLinkDialog.DialogBuilder builder = new ImageHintLinkDialog.DialogBuilder(mBizCtx);
        builder.setDialogInfo(info);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onAction(int result) {
                mGroupView.onDialogClicked(info.dialogId, result);
            }
        });
        IDialog dialog = builder.build();
        return dialog;
    }

    /**
     * Actions are passed to the group view keyed by this info's dialogId, and mShowDialog is left
     * as is.
     */
    private IDialog createImageAndButtonDialog(final ImageAndButtonInfo info) {
        ImageAndButtonDialog.DialogBuilder builder = new ImageAndButtonDialog.DialogBuilder(mBizCtx);
        builder.setDialogInfo(info);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onAction(int result) {
                mGroupView.onDialogClicked(info.dialogId, result);
            }
        });
        IDialog dialog = builder.build();
        return dialog;
    }

    /**
     * Wraps a dialog object that the info already carries, tagged with the info's dialogId. No
     * listener is set, so that object handles its own actions.
     */
    private IDialog createFreeDialog(final FreeDialogInfo info) {
        return new FreeDialogWrapper(mBizCtx, info.dialogId, info.getFreeDialog());
    }

    /**
     * The listener clears mShowDialog before calling onDialogClicked, so the inherited reference
     * is already empty while the group view handles the action.
     */
    private IDialog createNormalDialog(final NormalDialogInfo info) {
        NormalDialog.DialogBuilder builder = new NormalDialog.DialogBuilder(mBizCtx);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onAction(int result) {
                mShowDialog = null;
                mGroupView.onDialogClicked(info.dialogId, result);
            }
        });
        builder.setDialogInfo(info);
        NormalDialog dialog = builder.build();
        onATRegister(builder, dialog);
        return dialog;
    }

    private void onATRegister(NormalDialog.DialogBuilder builder, NormalDialog dialog) {

    }

    /**
     * The listener only clears mShowDialog; toast actions are never passed to the group view.
     */
    private IDialog createToastDialog(final ToastDialogInfo info) {
        ToastDialog.DialogBuilder builder = new ToastDialog.DialogBuilder(mBizCtx);
        builder.setDialogInfo(info);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onAction(int result) {
                mShowDialog = null;
            }
        });
        IDialog dialog = builder.build();
        return dialog;
    }

    /**
     * Same order as the normal dialog: mShowDialog is cleared first, and then the action is passed
     * on with the dialogId.
     */
    private IDialog createLoadingDialog(final LoadingDialogInfo info) {
        LoadingDialog.DialogBuilder builder = new LoadingDialog.DialogBuilder(mBizCtx);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onAction(int result) {
                mShowDialog = null;
                mGroupView.onDialogClicked(info.dialogId, result);
            }
        });
        builder.setDialogInfo(info);
        IDialog dialog = builder.build();
        return dialog;
    }

    /**
     * Handles GuideViewDialogInfo. Despite its name, this method is not the createCustomDialog
     * hook. The listener clears mShowDialog and then calls onDialogClicked.
     */
    private IDialog createCustomViewDialog(final GuideViewDialogInfo info) {
        GuideViewDialog.DialogBuilder builder = new GuideViewDialog.DialogBuilder(mBizCtx);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onAction(int result) {
                mShowDialog = null;
                mGroupView.onDialogClicked(info.dialogId, result);
            }
        });
        builder.setDialogInfo(info);
        IDialog dialog = builder.build();
        return dialog;
    }

    /**
     * 提供给Common子类织入实现code
     */
    protected IDialog createCustomDialog(final DialogInfo info) {
        // The default result for any DialogInfo not matched in createDialog is null. A subclass
        // overrides this to build dialogs for its own info types.
        return null;
    }

}
