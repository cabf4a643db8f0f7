package com.didi.sdk.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * A popup that comes up from the bottom of the screen, as wide as the screen: subclasses give its
 * layout ({@link #getLayoutId()}, 0 for none) and set up their views in {@link #initView()} or
 * {@link #initViews()}, where {@link #rootView} holds the popup's view.
 */
public abstract class SimplePopupBase extends DialogFragment {

    protected View rootView;

    protected abstract int getLayoutId();

    /** Sets up the popup's views; rootView is there. */
    protected void initView() {
    }

    /** The same step as {@link #initView()}, under the name the pickers use. */
    protected void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        rootView = layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
        initView();
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
