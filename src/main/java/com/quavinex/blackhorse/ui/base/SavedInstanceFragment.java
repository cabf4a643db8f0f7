package com.quavinex.blackhorse.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A page that can keep its arguments across the host being recreated: when isSavedStateEnabled
 * says so, the arguments go into the saved state and come back in onCreate.
 */
public abstract class SavedInstanceFragment extends BaseFragment {
    private static final String KEY_SAVED_ARGUMENTS = "key_saved_arguments";

    /**
     * Whether the arguments survive the host being recreated; off unless a page turns it on.
     */
    protected boolean isSavedStateEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (isSavedStateEnabled() && savedInstanceState != null && getArguments() == null) {
            Bundle saved = savedInstanceState.getBundle(KEY_SAVED_ARGUMENTS);
            if (saved != null) {
                setArguments(saved);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isSavedStateEnabled() && getArguments() != null) {
            outState.putBundle(KEY_SAVED_ARGUMENTS, getArguments());
        }
    }
}
