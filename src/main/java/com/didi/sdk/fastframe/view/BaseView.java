package com.didi.sdk.fastframe.view;

/**
 * The older name of {@link IView}, which the address and payment views extend, with the page
 * states and toasts their presenters show.
 */
public interface BaseView extends IView {

    /** The page's "nothing to show" state over its content. */
    void showEmpty();

    /** The page's "loading failed" state over its content. */
    void showErrorView();

    /** Takes the empty or failed state away, so the content shows again. */
    void hideErrorView();

    /** The progress dialog with no text; {@link #dismissProgressDialog} closes it. */
    void showLoadingDialog(boolean cancelable);

    void showToast(String msg);
}
