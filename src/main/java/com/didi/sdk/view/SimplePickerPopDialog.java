/*
 * A dialog fragment with one wheel, a title and yes/cancel buttons, built in onCreateView on a
 * transparent, title-less window. Wheel scrolling, confirm and cancel are reported to one
 * PickerListener, and an optional ready listener receives the wheel after setup. The back key is
 * always consumed and closes the dialog only when dismissOnKey is set.
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.wheel.Wheel;

import java.util.List;

public class SimplePickerPopDialog extends BaseDialogFragment {
    private TextView yesView;
    private TextView cancelView;
    private TextView titleView;
    private Wheel wheel;

    private List<String> data;
    private String title;
    private int selectedIndex;
    private PickerListener pickerListener;

    private OnWheelReadyListener wheelReadyListener;

    /**
     * When false, the back key does nothing at all.
     */
    private boolean dismissOnKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Without a dialog no view is built, so the key listener below is never set on a missing
        // dialog.
        if (dialog == null) {
            return null;
        }

        // The title feature must be requested before content is added to the window, so this runs
        // before the view is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View popLayout = inflater.inflate(R.layout.simple_picker_pop, null);

        initViews(popLayout);
        setupKeyListener();

        return popLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PopDialog);
    }

    private void initViews(View popview) {
        yesView = (TextView) popview.findViewById(R.id.yes);
        cancelView = (TextView) popview.findViewById(R.id.cancel);
        titleView = (TextView) popview.findViewById(R.id.title);
        wheel = (Wheel) popview.findViewById(R.id.simple_picker);

        yesView.setOnClickListener(yesClickListener);
        cancelView.setOnClickListener(cancelClickListener);

        wheel.setData(data);
        wheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // OnWheelItemSelectedListener gets onItemSelected; a plain PickerListener
                // gets onSelected as its per-item callback.
                if (pickerListener != null) {
                    if (pickerListener instanceof OnWheelItemSelectedListener) {
                        ((OnWheelItemSelectedListener) pickerListener).onItemSelected(wheel, position);
                    } else {
                        pickerListener.onSelected(position);
                    }
                }
            }
        });

        titleView.setText(title);
        // The initial index is applied after setData so it refers to the new items.
        wheel.setSelectedIndex(selectedIndex);

        // Posting delays the ready callback to a later main-thread message, after onCreateView has
        // returned.
        wheel.post(new Runnable() {
            @Override
            public void run() {
                if (wheelReadyListener != null) {
                    wheelReadyListener.onWheelReady(wheel);
                }
            }
        });
    }

    private void setupKeyListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dismissOnKey) {
                        dismiss();
                    }
                    // Returning true consumes the back key, so the dialog's own back handling
                    // never closes it.
                    return true;
                }

                return false;
            }
        });
    }

    private View.OnClickListener yesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // BaseDialogFragment queues the dismissal, so the listener below runs before the
            // dialog actually closes.
            dismiss();
            if (pickerListener != null) {
                // The position comes straight from the wheel, so it reflects any scrolling since
                // the initial index was set.
                pickerListener.onConfirm(wheel.getSelectedIndex());
            }
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (pickerListener != null) {
                pickerListener.onCancel();
            }
        }
    };

    public interface PickerListener {
        void onConfirm(int pos);
        void onCancel();
        void onSelected(int pos);
    }

    public interface OnWheelItemSelectedListener extends PickerListener {
        void onItemSelected(View v, int pos);
    }

    public interface OnWheelReadyListener {
        void onWheelReady(View v);
    }
}
