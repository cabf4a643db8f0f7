/*
 * Generic error interrupt view. Its icon, title, two content lines, confirm label and reported
 * type all come from the Bundle passed to onBindView. The confirm click notifies the presenter
 * with result 1 under whatever type is current at tap time.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;

public class ErrorSubComponent extends BaseSubComponent {

    private ImageView icon;
    private TextView  title;
    private TextView  contentOne;
    private TextView  contentTwo;
    private TextView  confirmButton;

    public ErrorSubComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bike_common_error_layout, null);
    }

    @Override
    public void onBindView(View itemView, Bundle arguments) {
        icon = findView(R.id.icon);
        title = itemView.findViewById(R.id.title);
        contentOne = itemView.findViewById(R.id.content_1);
        contentTwo = itemView.findViewById(R.id.content_2);
        confirmButton = itemView.findViewById(R.id.confirm);
        // The listener is attached before the null check, so the button reports even without
        // arguments. getType is read at tap time, so it reflects the interrupt_window_id applied
        // below.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.notifyComponent(getType(), 1);
                }
            }
        });
        // With a null Bundle, the views keep their layout defaults and the type stays as it was.
        if (arguments == null) {
            return;
        }

        int resId = arguments.getInt("interrupt_icon", 0);
        String titleStr = arguments.getString("interrupt_title", "");
        String contentOneStr = arguments.getString("interrupt_content_1", "");
        String contentTwoStr = arguments.getString("interrupt_content_2", "");
        String confirmStr = arguments.getString("interrupt_confirm", "");
        int reportInfo = arguments.getInt("interrupt_window_id", 0);


        // A missing icon reads as 0; only a positive resource id replaces the layout's image.
        if (resId > 0) {
            icon.setImageResource(resId);
        }
        // An empty or missing title hides the title view rather than leaving a blank line. The
        // content lines and the button label are always set, possibly to empty text.
        if (TextUtils.isEmpty(titleStr)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(titleStr);
        }
        contentOne.setText(contentOneStr);
        contentTwo.setText(contentTwoStr);
        confirmButton.setText(confirmStr);
        // The type is overwritten from interrupt_window_id and becomes 0 when that key is absent.
        // For example, interrupt_window_id 7 makes a later confirm call notifyComponent(7, 1).
        setType(reportInfo);
    }
}
