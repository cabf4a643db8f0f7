/*
 * Button layout with positive, negative, rules and tips views, used for component ids 2011 and
 * 2021. Each button shows only when it is given text or made visible, and its click handler is
 * attached at that moment. Handlers read the listener field at click time and skip the call when
 * it is null.
 */
package com.didi.ride.component.onebutton.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class NewButtonView implements OneButtonView {

    private final View view;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private final TextView tipsView;
    private final TextView rulesButton;
    private ButtonListener listener;

    public NewButtonView(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so the view is not added to parent here. Callers get
        // it through getView.
        view = LayoutInflater.from(context).inflate(R.layout.ride_new_button_view, parent, false);

        positiveButton = (TextView) view.findViewById(R.id.btn_positive);
        negativeButton = (TextView) view.findViewById(R.id.btn_negative);
        rulesButton = (TextView) view.findViewById(R.id.btn_rules);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        // Rules and tips start hidden until setRulesVisible or setTips turns them on.
        rulesButton.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setButtonTexts(String positiveText, String negativeText) {
        // Null or empty text hides the button. Each non-empty call attaches a new click handler,
        // replacing the previous one.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so setListener can be called
                    // before or after setButtonTexts.
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                }
            });
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTips(String tipsStr) {
        // Null or empty text hides the tips line.
        if(!TextUtils.isEmpty(tipsStr)){
            tipsView.setText(tipsStr);
            tipsView.setVisibility(View.VISIBLE);
        }else{
            tipsView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setRulesVisible(boolean visible) {
        // The handler is attached only when visible becomes true. Hiding the button leaves the old
        // handler, but a gone view takes no clicks.
        rulesButton.setVisibility(visible?View.VISIBLE:View.GONE);
        if(visible){
            rulesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onRulesClick();
                    }
                }
            });
        }
    }

    @Override
    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }
}
