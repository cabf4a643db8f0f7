/*
 * Hosts a dialog whose content comes from a collaborator: a DialogViewProvider when one is set,
 * otherwise the DialogDelegate. Every hook checks the provider first, so a provider that is set
 * always wins over the delegate. onCreate attaches the chosen collaborator to a host fragment and
 * to this fragment's lifecycle. onCreateView applies its cancelability and window placement and
 * asks it for the view, onViewCreated hands the view back for binding, and onCancel reports
 * cancellation to it. Subclasses change placement only through getGravity, getWidth and getHeight,
 * which are read when the view is created and again in onStart.
 */
package com.quavinex.blackhorse.baseservice.impl.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.utils.log.Logger;

/**
 * Dialog whose view, binding and cancel handling are delegated to a DialogDelegate or a
 * DialogViewProvider, one of which must be set before onCreate.
 */
public class BHDialogFragment extends BHBaseDialogFragment {

    private DialogDelegate presenter;

    /** Set instead of a presenter by DialogService.createDialog / createBottomDialog. */
    private DialogViewProvider viewProvider;

    /**
     * Also registers this fragment with the provider as its DialogInterface.
     */
    public void setViewProvider(DialogViewProvider viewProvider) {
        this.viewProvider = viewProvider;
        viewProvider.setDialogInterface(this);
    }

    /**
     * Also registers this fragment with the delegate as its DialogHandle.
     */
    public void setPresenter(DialogDelegate presenter) {
        this.presenter = presenter;
        presenter.setDialogHandle(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the subclass size after super.onStart has shown the dialog, over a
        // transparent window background.
        getDialog().getWindow().setLayout(getWidth(), getHeight());
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        log("dialog onCreate");
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The provider gets the parent fragment as it is, which may be null, while the presenter
        // falls back to its own getFragment() when this dialog is not nested.
        if (viewProvider != null) {
            viewProvider.setHost(getParentFragment(), asLifecycleOwner());
            return;
        }
        presenter.attach(getParentFragment() != null ? getParentFragment() : presenter.getFragment(), asLifecycleOwner());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelability is set here from the collaborator and overrides any earlier setCancelable,
        // such as the one made by the factory.
        setCancelable(viewProvider != null ? viewProvider.isCancellable() : presenter.getEnabled());

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = getGravity();
        windowParams.width = getWidth();
        windowParams.height = getHeight();
        window.setAttributes(windowParams);

        return viewProvider != null ? viewProvider.createView(inflater, container) : presenter.createView(inflater, container);
    }

    @Override
    public int getTheme() {
        return R.style.BHDialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        log("dialog onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        if (viewProvider != null) {
            viewProvider.onViewCreated(view);
            return;
        }
        presenter.bind(view);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // On the presenter path a cancel is reported as onConfirm; there is no separate cancel
        // callback.
        super.onCancel(dialog);
        if (viewProvider != null) {
            viewProvider.onCancel();
            return;
        }
        presenter.onConfirm();
    }

    @Override
    public void onResume() {
        log("dialog onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        log("dialog onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        log("dialog onDestroy");
        super.onDestroy();
    }

    private void log(String msg) {
        // The ternary covers only the presenter branch. With no presenter the tag is an empty
        // string; otherwise it is the presenter class name, a slash and this fragment's hash code.
        Logger.log(presenter == null ? "" : (presenter.getClass().getName()) + "/" + this.hashCode(), msg);
    }

    /**
     * Placement hooks: by default the window is centred and both width and height wrap the
     * content.
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
