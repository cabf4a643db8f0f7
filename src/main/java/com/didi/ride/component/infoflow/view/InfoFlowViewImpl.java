/*
 * Inflates the card layout once in the constructor and forwards taps on the button and on the
 * close icon to the current ActionListener. Both click handlers read the listener field when the
 * tap happens, so setListener can be called at any time after construction. Taps made while no
 * listener is set are dropped.
 */
package com.didi.ride.component.infoflow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.infoflow.model.InfoFlowContent;

public class InfoFlowViewImpl implements InfoFlowView {

    private final View rootView;

    private final TextView contentText;

    private final TextView buttonText;

    private ActionListener listener;

    public InfoFlowViewImpl(Context context, ViewGroup parent) {
        // With attachToRoot false the parent only supplies layout params. The caller of getView
        // must add the root to the hierarchy.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_info_flow_view, parent, false);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        buttonText = (TextView) rootView.findViewById(R.id.btn_view);
        ImageView closeBtn = (ImageView) rootView.findViewById(R.id.btn_close);
        // The button's TextView doubles as the confirm target: its click maps to onConfirm.
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    public void setContent(InfoFlowContent infoFlowContent) {
        // A null content is ignored and the text already on screen stays.
        if (infoFlowContent == null || rootView == null) {
            return;
        }
        contentText.setText(infoFlowContent.title);
        buttonText.setText(infoFlowContent.buttonText);
    }

    @Override
    public void setListener(ActionListener listener) {
        // Replaces any earlier listener; passing null turns both clicks into no-ops.
        this.listener = listener;
    }

    @Override
    public View getView() {
        return rootView;
    }
}
