/*
 * A bottom-sheet view that inflates three buttons, capture, pick and cancel, into itself and
 * registers itself as the click handler of each. Each click calls the matching method of the
 * single listener given to the constructor. The hosting page decides what capture and pick do, and
 * hides the sheet in all three callbacks.
 */
package com.quavinex.blackhorse.ui.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quavinex.blackhorse.ui.R;

public class SelectTypeView extends FrameLayout implements View.OnClickListener {

    private SelectTypeListener listener;
    private View captureButton;
    private View pickButton;
    private View cancelButton;

    public SelectTypeView(Context context, SelectTypeListener l) {
        super(context);
        this.listener = l;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with this view as parent, so the buttons become its children and the root can
        // find them.
        View root = LayoutInflater.from(context).inflate(R.layout.bh_apply_spot_select_type, this);
        captureButton = root.findViewById(R.id.capture);
        pickButton = root.findViewById(R.id.pick);
        cancelButton = root.findViewById(R.id.cancel);
        captureButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Matches by identity against the three stored buttons; a click from any other view does
        // nothing.
        if (view == captureButton) {
            listener.onCapture();
        } else if (view == pickButton) {
            listener.onPick();
        } else if (view == cancelButton) {
            listener.onCancel();
        }
    }

    public interface SelectTypeListener {
        void onCapture();

        void onPick();

        void onCancel();
    }

}
