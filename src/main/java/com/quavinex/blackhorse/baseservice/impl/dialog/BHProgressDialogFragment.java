/*
 * Builds a loading dialog in code. onCreate reads the optional message from the arguments.
 * onCreateView stacks a spinner and, only when that message is non-empty, a white centred text
 * under it. onStart then sizes the window to its content on a translucent dark background. The
 * message must be in the arguments before onCreate runs, because it is not read again.
 */
package com.quavinex.blackhorse.baseservice.impl.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Loading dialog: a spinner with the message given under "key_dialog_content" (none when empty).
 */
public class BHProgressDialogFragment extends BHBaseDialogFragment {

    /**
     * Null when there are no arguments or no "key_dialog_content" entry. Null or empty both mean
     * no text view.
     */
    private CharSequence content;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no title bar the window holds only the view built in onCreateView. Theme 0 leaves
        // the style's default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle data = getArguments();
        if (data != null) {
            content = data.getCharSequence("key_dialog_content");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // This runs in onStart because the dialog's window exists by then. Wrap content keeps
            // the box no larger than the spinner and text.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This is 20dp converted to pixels for this screen, for example 60 px at density 3. The
        // message gets half of it, 30 px, as its top gap.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                inflater.getContext().getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(inflater.getContext()));
        if (!TextUtils.isEmpty(content)) {
            TextView message = new TextView(inflater.getContext());
            message.setText(content);
            message.setTextColor(0xFFFFFFFF);
            message.setGravity(Gravity.CENTER);
            message.setPadding(0, padding / 2, 0, 0);
            root.addView(message);
        }
        return root;
    }
}
