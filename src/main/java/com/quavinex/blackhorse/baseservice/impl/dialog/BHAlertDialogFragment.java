/*
 * Shows a centred alert built entirely from the arguments Bundle. onCreate copies each key into a
 * field, onViewCreated hides every part whose field is empty or zero and fills in the rest, and
 * onStart sizes the window to its content over a transparent background. Button clicks and
 * cancellation go to the DialogListener set through setListener, and each button dismisses before
 * it reports. Arguments must be set before onCreate, because a missing Bundle leaves every field
 * at its default: the icon, image, title and content are hidden and the single-button row is
 * shown.
 */
package com.quavinex.blackhorse.baseservice.impl.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.impl.R;

public class BHAlertDialogFragment extends BHBaseDialogFragment {

    /**
     * Drawable resource id, where 0 means none and hides the matching ImageView; the same holds
     * for image below.
     */
    private int icon;
    private int image;
    private String title;
    private String content;
    /**
     * Gravity flags for the content text; 0 keeps the layout's own gravity.
     */
    private int contentGravity;
    /**
     * Extra pixels added between content lines; 0 keeps the layout's spacing.
     */
    private float lineSpacing;
    /**
     * Corner radius in pixels for the card background; 0 leaves the background untouched.
     */
    private float cornerRadius;
    private String negativeText;
    private String positiveText;
    private boolean cancellable;

    /**
     * Receives the click and cancel callbacks; while it is null they are dropped.
     */
    private DialogListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Runs before the null check, so even a dialog without arguments has no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        if (data == null) {
            return;
        }

        // Absent keys read back as 0, null or false, which the view code treats as not set.
        icon = data.getInt("key_dialog_icon");
        image = data.getInt("key_dialog_image");
        title = data.getString("key_dialog_title");
        content = data.getString("key_dialog_content");
        contentGravity = data.getInt("key_dialog_content_gravity");
        lineSpacing = data.getFloat("key_dialog_content_line_spacing");
        cornerRadius = data.getFloat("key_dialog_corner_radius");
        negativeText = data.getString("key_dialog_negative");
        positiveText = data.getString("key_dialog_positive");
        cancellable = data.getBoolean("key_dialog_cancellable");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog; the transparent window background leaves
        // only the inflated layout's own background visible.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bh_alert_dialog_fragment, container, false);

        // DialogFragment builds the Dialog before creating its view, so the window is available
        // here; it is centred and wraps its content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        TextView negativeView = view.findViewById(R.id.negative);
        TextView positiveView = view.findViewById(R.id.positive);
        ImageView iconView = view.findViewById(R.id.icon);
        ImageView imageView = view.findViewById(R.id.image);
        if (icon == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(icon);
        }
        if (image == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(image);
        }

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        if (contentGravity != 0) {
            contentView.setGravity(contentGravity);
        }

        // A radius rounds the card: the layout's shape when it has one, else a white card.
        if (cornerRadius != 0) {
            Drawable background = view.getBackground();
            GradientDrawable card;
            if (background instanceof GradientDrawable) {
                // mutate() gives this view its own drawable state, so changing the radius does not
                // alter other views that share the drawable inflated from the same resource.
                card = (GradientDrawable) background.mutate();
            } else {
                card = new GradientDrawable();
                card.setColor(Color.WHITE);
            }
            card.setCornerRadius(cornerRadius);
            view.setBackground(card);
        }

        if (lineSpacing != 0) {
            // Adds lineSpacing pixels between lines and keeps the multiplier at 1; for example, 6
            // gives 6px extra per line.
            contentView.setLineSpacing(lineSpacing, 1f);
        }

        // With no negative text the double-button row is hidden and positiveView is repointed to
        // the single row's button, so the text and listener below land on the visible button,
        // while negativeView still refers to the hidden row's button.
        if (TextUtils.isEmpty(negativeText)) {
            view.findViewById(R.id.double_button).setVisibility(View.GONE);
            view.findViewById(R.id.single_button).setVisibility(View.VISIBLE);
            positiveView = view.findViewById(R.id.single_positive);
        } else {
            negativeView.setText(negativeText);
        }

        positiveView.setText(positiveText);
        // Cancelability comes only from the arguments; with false, back press and outside touch do
        // not cancel, so onCancel is not reached.
        setCancelable(cancellable);

        // The negative button maps to allowRightClick, and the listener runs after dismiss has
        // been called.
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.allowRightClick();
                }
            }
        });

        // The positive button, whichever row holds it, maps to allowLeftClick.
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.allowLeftClick();
                }
            }
        });
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onNeutral();
        }
    }
}
