/*
 * A single tappable row of an action sheet. It inflates its item layout into itself, and a tap on
 * its text view is passed to the registered ActionSheetItemClick callback, if one is set.
 */
package com.didi.dimina.container.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.dimina.container.R;

/**
 * 弹窗
 */

public class ActionSheetItemView extends RelativeLayout {

    public interface ActionSheetItemClick{
        void onClick();
    }

    private ActionSheetItemClick actionSheetItemClick;

    public void setActionSheetItemClick(ActionSheetItemClick actionSheetItemClick) {
        this.actionSheetItemClick = actionSheetItemClick;
    }

    /**
     * The row's label, found in the inflated layout. Only this view has a click listener, so taps
     * elsewhere in the row do nothing.
     */
    TextView textView;

    public ActionSheetItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.dimina_item_action_sheet, this);
        textView = (TextView) findViewById(R.id.action_sheet_text);
        textView.setOnClickListener(v -> {
            // The callback may be set after inflation or never set, so it is read at tap time and
            // skipped when null.
            if(actionSheetItemClick != null){
                actionSheetItemClick.onClick();
            }
        });
    }

    public void setTextValue(String text, int color){
        // Empty or null text leaves the label's current text and color unchanged, so the color is
        // only applied together with new text.
        if(!TextUtils.isEmpty(text)){
            textView.setText(text);
            textView.setTextColor(color);
        }
    }

}
