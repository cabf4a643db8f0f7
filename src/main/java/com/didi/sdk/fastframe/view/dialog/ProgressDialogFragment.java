package com.didi.sdk.fastframe.view.dialog;

/**
 * The fastframe name of {@link com.didi.sdk.view.dialog.ProgressDialogFragment}.
 */
public class ProgressDialogFragment extends com.didi.sdk.view.dialog.ProgressDialogFragment {
}
