/*
 * Inflates the waiting-info layout, sets the time text on request, and forwards taps on the
 * question text to whichever listener is set at tap time.
 */
package com.didi.bike.component.waitinginfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.R;

public class RideWaitingInfoView implements IWaitingInfoView {

    private final View mView;

    private final TextView timeText;
    private final TextView questionText;

    /**
     * Set after construction by the component; until then, or once it is set to null, question
     * taps are ignored.
     */
    private WaitingInfoViewListener listener;

    public RideWaitingInfoView(Context context, ViewGroup container) {
        // Not attached to container; the caller adds the root returned by getView.
        mView = LayoutInflater.from(context).inflate(R.layout.comp_waiting_info_view, container, false);
        timeText = (TextView) mView.findViewById(R.id.tv_time);
        questionText = (TextView) mView.findViewById(R.id.tv_question);
        questionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionClicked();
                }
            }
        });
    }

    @Override
    public void setTimeText(String text) {
        timeText.setText(text);
    }

    @Override
    public void setListener(WaitingInfoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        return mView;
    }
}
