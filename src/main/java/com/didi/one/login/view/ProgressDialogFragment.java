/*
 * A dialog fragment that builds a progress dialog from a message set through configure. The
 * message is read in onCreateDialog, so configure must be called before show.
 */
package com.didi.one.login.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    private String message;

    public void configure(String message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the fragment's activity as context and the holo light alert theme.
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(message);
        return progressDialog;
    }
}
